/*
 * Stand-in for the JPush SDK's CommandProto message: the values that a CommandProtoBuilder was
 * given.
 */
package cn.jpush.proto.model;

import com.google.protobuf.jpush.ByteString;

public final class CommandProto {

    final long sessionId;
    final int kind;
    final ByteString text;
    final ByteString secondaryText;
    final ByteString remark;

    CommandProto(CommandProtoBuilder builder) {
        sessionId = builder.sessionId;
        kind = builder.kind;
        text = builder.text;
        secondaryText = builder.secondaryText;
        remark = builder.remark;
    }

    public static CommandProtoBuilder newBuilder() {
        return new CommandProtoBuilder();
    }
}
