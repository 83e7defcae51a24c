package cn.jpush.protocol.message;

/**
 * Message kind 12: carries no fields of its own, so its packet is the header alone.
 */
public class Type12Message extends BaseMessage {

    @Override
    final Packet buildPacket(long paramLong, String paramString) {
        return new Packet(12, 1, paramLong, paramString, null);
    }
}
