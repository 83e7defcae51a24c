package cn.jpush.protocol.message;

/**
 * Message kind 2: carries no fields of its own, so its packet is the header alone.
 */
public class Type2Message extends BaseMessage {

    @Override
    final Packet buildPacket(long paramLong, String paramString) {
        return new Packet(2, 1, paramLong, paramString, null);
    }
}
