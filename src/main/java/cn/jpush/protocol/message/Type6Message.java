package cn.jpush.protocol.message;

/**
 * Message kind 6: carries no fields of its own, so its packet is the header alone.
 */
public class Type6Message extends BaseMessage {

    @Override
    final Packet buildPacket(long paramLong, String paramString) {
        return new Packet(6, 1, paramLong, paramString, null);
    }
}
