package cn.jpush.protocol.message;

/**
 * Message kind 8: carries no fields of its own, so its packet is the header alone.
 */
public class Type8Message extends BaseMessage {

    @Override
    final Packet buildPacket(long paramLong, String paramString) {
        return new Packet(8, 1, paramLong, paramString, null);
    }
}
