/*
 * Stand-in for the JPush SDK's internal protocol class of this name, which the app's
 * cn.jpush.protocol.message.BaseMessage and CommandMessage use.
 */
package cn.jpush.protocol.message;

/**
 * One outgoing protocol packet: its header (command, version, request id, user id) and its body.
 */
public class Packet {
    final int command;
    final int version;
    final long rid;
    final String juid;
    final Object body;

    public Packet(int command, int version, long rid, String juid, Object body) {
        this.command = command;
        this.version = version;
        this.rid = rid;
        this.juid = juid;
        this.body = body;
    }
}
