/*
 * Stand-in for the JPush SDK's builder of CommandProto: keeps each value that is set.
 */
package cn.jpush.proto.model;

import com.google.protobuf.jpush.ByteString;

public final class CommandProtoBuilder {

    long sessionId;
    int kind;
    ByteString text;
    ByteString secondaryText;
    ByteString remark;

    CommandProtoBuilder() {
    }

    public CommandProtoBuilder setSessionId(long sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public CommandProtoBuilder setKind(int kind) {
        this.kind = kind;
        return this;
    }

    public CommandProtoBuilder setText(ByteString text) {
        this.text = text;
        return this;
    }

    public CommandProtoBuilder setSecondaryText(ByteString secondaryText) {
        this.secondaryText = secondaryText;
        return this;
    }

    public CommandProtoBuilder setRemark(ByteString remark) {
        this.remark = remark;
        return this;
    }

    public CommandProto build() {
        return new CommandProto(this);
    }
}
