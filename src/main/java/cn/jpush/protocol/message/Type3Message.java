package cn.jpush.protocol.message;

/**
 * Message kind 3: carries no fields of its own, so its packet is the header alone.
 */
public class Type3Message extends BaseMessage {

    @Override
    final Packet buildPacket(long paramLong, String paramString) {
        return new Packet(3, 1, paramLong, paramString, null);
    }
}
