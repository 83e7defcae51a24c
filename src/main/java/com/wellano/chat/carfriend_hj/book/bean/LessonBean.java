/*
 * One day in a lesson period, read by Gson from the QsInfo list of YYSKBean. The count and both
 * flags are ints, so a key absent from the JSON reads as 0, meaning not booked and not selectable.
 */
package com.wellano.chat.carfriend_hj.book.bean;

/**
 * 一期课中的一天：DisplayYyrq 显示的日期，SL 剩余数，IsBpked_SK 本人是否已约（1 已约），
 * IsBkCheck 是否可单独选这一天（1 可选）。
 */
public class LessonBean {

    private String DisplayYyrq;
    private int SL;
    private int IsBpked_SK;
    private int IsBkCheck;

    public String getDisplayYyrq() {
        return DisplayYyrq;
    }

    public int getSL() {
        return SL;
    }

    public int getIsBpked_SK() {
        return IsBpked_SK;
    }

    public int getIsBkCheck() {
        return IsBkCheck;
    }
}
