package cn.jpush.protocol.message;

/**
 * Message kind 31: carries no fields of its own, so its packet is the header alone.
 */
public class Type31Message extends BaseMessage {

    @Override
    final Packet buildPacket(long paramLong, String paramString) {
        return new Packet(31, 1, paramLong, paramString, null);
    }
}
