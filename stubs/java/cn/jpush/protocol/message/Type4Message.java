/*
 * Stand-in for the JPush SDK's internal protocol class of this name, which the app's
 * cn.jpush.protocol.message.BaseMessage and CommandMessage use.
 */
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
