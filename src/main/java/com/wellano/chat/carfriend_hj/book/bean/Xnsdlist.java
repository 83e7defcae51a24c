/*
 * One time slot from the XnsdList of BookingCarInfo. It gives the code that UIDatas uses and the
 * name to display.
 */
package com.wellano.chat.carfriend_hj.book.bean;

/**
 * 时段：Xnsd 为时段编号，XnsdName 为显示的时段名称。
 */
public class Xnsdlist {

    private String Xnsd;
    private String XnsdName;

    public String getXnsd() {
        return Xnsd;
    }

    public String getXnsdName() {
        return XnsdName;
    }
}
