/*
 * Lists four message kinds, and each one carries a fixed integer code from 0 to 3 that getTypeCode
 * returns.
 */
package com.wellano.chat.carfriend_hj.bean;

public enum MsgType {
    TYPE_TEXT(0), // 文本、表情和定位
    TYPE_TEXT_SINGLE_IMAGE(1), // 文本和相片，相片只有一张
    TYPE_TEXT_MULT_IMAGE(2), // 文本和多张相片
    TYPE_IMAGE(3); // 纯图片

    private int typeCode;

    MsgType(int typeCode) {
        this.typeCode = typeCode;
    }

    public int getTypeCode() {
        return typeCode;
    }
}
