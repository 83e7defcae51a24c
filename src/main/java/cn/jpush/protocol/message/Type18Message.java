package cn.jpush.protocol.message;

/**
 * Message kind 18: carries no fields of its own, so its packet is the header alone.
 */
public class Type18Message extends BaseMessage {

    @Override
    final Packet buildPacket(long paramLong, String paramString) {
        return new Packet(18, 1, paramLong, paramString, null);
    }
}
