package cn.jpush.protocol.message;

/**
 * Message kind 19: carries no fields of its own, so its packet is the header alone.
 */
public class Type19Message extends BaseMessage {

    @Override
    final Packet buildPacket(long paramLong, String paramString) {
        return new Packet(19, 1, paramLong, paramString, null);
    }
}
