/*
 * One driving school, as Gson reads it from the data array in JsonService.getSchoolInfo. Its
 * fields have getters only.
 */
package com.wellano.chat.carfriend_hj.book.bean;

/**
 * 驾校：title 名称，schoolcode 驾校编号，pinyin 名称的拼音（排序、检索用）。
 */
public class SchoolInfo {

    private String title;
    private String schoolcode;
    private String pinyin;

    public String getTitle() {
        return title;
    }

    public String getSchoolcode() {
        return schoolcode;
    }

    public String getPinyin() {
        return pinyin;
    }
}
