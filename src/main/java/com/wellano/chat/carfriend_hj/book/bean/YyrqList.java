/*
 * One bookable date from the YyrqList of BookingCarInfo. It is filled by Gson and read only
 * through its getters.
 */
package com.wellano.chat.carfriend_hj.book.bean;

/**
 * 可预约的日期：Yyrq 为 Date(String) 能读的日期（如 2024/05/20），DisplayWeek 为显示的星期。
 */
public class YyrqList {

    private String Yyrq;
    private String DisplayWeek;

    public String getYyrq() {
        return Yyrq;
    }

    public String getDisplayWeek() {
        return DisplayWeek;
    }
}
