package cn.jpush.protocol.message;

/**
 * Message kind 34: carries no fields of its own, so its packet is the header alone.
 */
public class Type34Message extends BaseMessage {

    @Override
    final Packet buildPacket(long paramLong, String paramString) {
        return new Packet(34, 1, paramLong, paramString, null);
    }
}
