package cn.jpush.protocol.message;

/**
 * Message kind 7: carries no fields of its own, so its packet is the header alone.
 */
public class Type7Message extends BaseMessage {

    @Override
    final Packet buildPacket(long paramLong, String paramString) {
        return new Packet(7, 1, paramLong, paramString, null);
    }
}
