/*
 * Stand-in for the ByteString of the protobuf copy bundled inside the JPush SDK: wraps the real
 * com.google.protobuf.ByteString.
 */
package com.google.protobuf.jpush;

public final class ByteString {

    private final com.google.protobuf.ByteString bytes;

    private ByteString(com.google.protobuf.ByteString bytes) {
        this.bytes = bytes;
    }

    public static ByteString copyFromUtf8(String text) {
        return new ByteString(com.google.protobuf.ByteString.copyFromUtf8(text));
    }
}
