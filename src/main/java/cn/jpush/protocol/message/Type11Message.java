package cn.jpush.protocol.message;

/**
 * Message kind 11: carries no fields of its own, so its packet is the header alone.
 */
public class Type11Message extends BaseMessage {

    @Override
    final Packet buildPacket(long paramLong, String paramString) {
        return new Packet(11, 1, paramLong, paramString, null);
    }
}
