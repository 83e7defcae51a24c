package cn.jpush.protocol.message;

/**
 * Message kind 4: carries no fields of its own, so its packet is the header alone.
 */
public class Type4Message extends BaseMessage {

    @Override
    final Packet buildPacket(long paramLong, String paramString) {
        return new Packet(4, 1, paramLong, paramString, null);
    }
}
