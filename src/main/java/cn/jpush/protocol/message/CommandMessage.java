/*
 * Carries a command's fields from JSON into a protocol buffer packet. The id and kind are always
 * set, while the three optional strings are UTF-8 encoded only when present.
 */
package cn.jpush.protocol.message;

import cn.jpush.proto.model.CommandProto;
import cn.jpush.proto.model.CommandProtoBuilder;
import com.google.gson.jpush.annotations.Expose;
import com.google.protobuf.jpush.ByteString;

public class CommandMessage extends BaseMessage {
    // Gson maps these fields by name, so the names are the JSON keys
    @Expose
    long a;
    @Expose
    String b;
    @Expose
    String c;
    @Expose
    int d;
    @Expose
    String e;

    @Override
    final Packet buildPacket(long paramLong, String paramString) {
        CommandProtoBuilder builder = CommandProto.newBuilder().setSessionId(this.a).setKind(this.d);
        // Null strings are left unset rather than encoded, so a missing JSON key produces no
        // field.
        if (this.b != null)
            builder.setText(ByteString.copyFromUtf8(this.b));
        if (this.c != null)
            builder.setSecondaryText(ByteString.copyFromUtf8(this.c));
        if (this.e != null)
            builder.setRemark(ByteString.copyFromUtf8(this.e));
        // 5 matches the code that BaseMessage.create maps to this class.
        return new Packet(5, 1, paramLong, paramString, builder.build());
    }
}
