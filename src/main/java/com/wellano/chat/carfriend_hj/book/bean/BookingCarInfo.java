/*
 * Holds the data part of a car or exam booking timetable. JsonService.getJsionData fills it with
 * Gson, and the three lists are then read through their getters.
 */
package com.wellano.chat.carfriend_hj.book.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 约车、约考的时段表（data 部分）：日期、各日期各时段的名额和时段名称。
 */
public class BookingCarInfo {

    /**
     * SerializedName ties each field to the server's JSON key, so the Java field names do not have
     * to match the keys.
     */
    @SerializedName("YyrqList")
    private List<YyrqList> yyrqlsit;
    @SerializedName("UIDatas")
    private List<UIDatas> uidatas;
    @SerializedName("XnsdList")
    private List<Xnsdlist> xnsdlist;

    public List<YyrqList> getYyrqlsit() {
        return yyrqlsit;
    }

    public List<UIDatas> getUidatas() {
        return uidatas;
    }

    public List<Xnsdlist> getXnsdlist() {
        return xnsdlist;
    }
}
