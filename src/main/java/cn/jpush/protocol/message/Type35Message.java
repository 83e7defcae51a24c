package cn.jpush.protocol.message;

/**
 * Message kind 35: carries no fields of its own, so its packet is the header alone.
 */
public class Type35Message extends BaseMessage {

    @Override
    final Packet buildPacket(long paramLong, String paramString) {
        return new Packet(35, 1, paramLong, paramString, null);
    }
}
