/*
 * One booked day of a lesson period, nested in the YYRQ list of DoneSKBean. Only the date has a
 * getter; the other four fields can only be set.
 */
package com.wellano.chat.carfriend_hj.book.bean;

/**
 * 已约课程中的一天：YYRQ 约订日期，YYRQXH 约订日期序号，JSNAME 教练名称，ZWH 座位号，SFXL 是否续练。
 */
public class DoneLessonBean {

    /**
     * Same name as the list field in DoneSKBean, but here it holds a single date as text.
     */
    private String YYRQ;
    private String YYRQXH;
    private String JSNAME;
    private String ZWH;
    private String SFXL;

    public String getYYRQ() {
        return YYRQ;
    }

    public void setYYRQ(String YYRQ) {
        this.YYRQ = YYRQ;
    }

    public void setYYRQXH(String YYRQXH) {
        this.YYRQXH = YYRQXH;
    }

    public void setJSNAME(String JSNAME) {
        this.JSNAME = JSNAME;
    }

    public void setZWH(String ZWH) {
        this.ZWH = ZWH;
    }

    public void setSFXL(String SFXL) {
        this.SFXL = SFXL;
    }
}
