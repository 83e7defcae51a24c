/*
 * The quota of one date and time slot, keyed by the same Yyrq and Xnsd codes that YyrqList and
 * Xnsdlist carry. SL stays text, while the two flags are booleans that read false when absent.
 */
package com.wellano.chat.carfriend_hj.book.bean;

/**
 * 某日期某时段的名额：SL 剩余数，IsCreate 是否已生成，IsBpked 本人是否已约。
 */
public class UIDatas {

    private String Yyrq;
    private String Xnsd;
    private String SL;
    private boolean IsCreate;
    private boolean IsBpked;

    public String getYyrq() {
        return Yyrq;
    }

    public String getXnsd() {
        return Xnsd;
    }

    public String getSL() {
        return SL;
    }

    public boolean isCreate() {
        return IsCreate;
    }

    public boolean getIsBpked() {
        return IsBpked;
    }
}
