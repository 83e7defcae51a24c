package cn.jpush.protocol.message;

/**
 * Message kind 1: carries no fields of its own, so its packet is the header alone.
 */
public class Type1Message extends BaseMessage {

    @Override
    final Packet buildPacket(long paramLong, String paramString) {
        return new Packet(1, 1, paramLong, paramString, null);
    }
}
