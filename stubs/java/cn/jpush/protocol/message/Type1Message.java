/*
 * Stand-in for the JPush SDK's internal protocol class of this name, which the app's
 * cn.jpush.protocol.message.BaseMessage and CommandMessage use.
 */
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
