package cn.jpush.protocol.message;

/**
 * Message kind 9: carries no fields of its own, so its packet is the header alone.
 */
public class Type9Message extends BaseMessage {

    @Override
    final Packet buildPacket(long paramLong, String paramString) {
        return new Packet(9, 1, paramLong, paramString, null);
    }
}
