/*
 * Builds the timetable query URL for car booking from the stored base address of the booking
 * server.
 */
package com.wellano.chat.carfriend_hj.book.engine;

import android.net.Uri;

import com.wellano.chat.carfriend_hj.util.PreferenceUtils;

/**
 * 约车时段查询的地址
 */
public class BookingCarPathUtils {

    /**
     * 学员在某训练阶段、某训练线路上的约车时段查询地址
     *
     * @param xxzh      学习证号
     * @param trainType 训练阶段（TRAINTYPE）
     * @param xlid      训练线路
     */
    public static String getPath(String xxzh, String trainType, String xlid) {
        return Uri.parse(PreferenceUtils.getBookUrl() + "/KM2/ClYyTimeSectionUIQuery2").buildUpon()
                .appendQueryParameter("trainType", trainType)
                .appendQueryParameter("xxzh", xxzh)
                .appendQueryParameter("xlid", xlid)
                .build().toString();
    }
}
