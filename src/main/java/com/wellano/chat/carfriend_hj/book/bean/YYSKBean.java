/*
 * One bookable lesson period, as listed by JsonService.getBookLessonData. It holds its days as
 * LessonBean items, and QsInfo stays null when the JSON lacks that key.
 */
package com.wellano.chat.carfriend_hj.book.bean;

import java.util.List;

/**
 * 一期可约的课：Qsid 期数编号，QsName 期数名称，XnsdName 时段名称，QsInfo 这期的各天。
 */
public class YYSKBean {

    private String Qsid;
    private String QsName;
    private String XnsdName;
    private List<LessonBean> QsInfo;

    public String getQsid() {
        return Qsid;
    }

    public String getQsName() {
        return QsName;
    }

    public String getXnsdName() {
        return XnsdName;
    }

    public List<LessonBean> getQsInfo() {
        return QsInfo;
    }
}
