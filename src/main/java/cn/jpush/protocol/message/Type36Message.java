package cn.jpush.protocol.message;

/**
 * Message kind 36: carries no fields of its own, so its packet is the header alone.
 */
public class Type36Message extends BaseMessage {

    @Override
    final Packet buildPacket(long paramLong, String paramString) {
        return new Packet(36, 1, paramLong, paramString, null);
    }
}
