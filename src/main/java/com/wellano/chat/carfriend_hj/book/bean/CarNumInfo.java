/*
 * One selectable car, as Gson reads it from the data array in JsonService.getSelectedJsonData.
 */
package com.wellano.chat.carfriend_hj.book.bean;

/**
 * 可选的车：CNBH 车号，JLYXM 教练员姓名。
 */
public class CarNumInfo {

    private String CNBH;
    private String JLYXM;

    public String getCNBH() {
        return CNBH;
    }

    public String getJLYXM() {
        return JLYXM;
    }
}
