/*
 * Stand-in for the JPush SDK's internal protocol class of this name, which the app's
 * cn.jpush.protocol.message.BaseMessage and CommandMessage use.
 */
package cn.jpush.protocol.json.request;

import cn.jpush.protocol.message.Packet;

/**
 * A packet ready to send, tagged with the id the reply is matched by.
 */
public class Request {
    private final long id;
    private final Packet packet;

    public Request(long id, Packet packet) {
        this.id = id;
        this.packet = packet;
    }
}
