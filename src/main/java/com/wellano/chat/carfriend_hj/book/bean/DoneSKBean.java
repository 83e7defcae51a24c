/*
 * One booked lesson period together with its booked days. Gson or the setters fill it, and every
 * field except XNSD can be read back.
 */
package com.wellano.chat.carfriend_hj.book.bean;

import java.util.List;

/**
 * 一期已约的课：QSID 期数编号，QSNAME 期数名称，XNSD/XNSDNAME 时段，SFKK 是否可取消（"0" 不可），
 * YYRQ 约订的各天。
 */
public class DoneSKBean {

    private String QSID;
    private String QSNAME;
    private String XNSD;
    private String XNSDNAME;
    /**
     * Kept as text, so it is compared as a string such as "0" and not as a number.
     */
    private String SFKK;
    /**
     * Holds DoneLessonBean items, although it shares its name with their date field. Gson leaves
     * it null when the JSON has no such key.
     */
    private List<DoneLessonBean> YYRQ;

    public String getQSID() {
        return QSID;
    }

    public void setQSID(String QSID) {
        this.QSID = QSID;
    }

    public String getQSNAME() {
        return QSNAME;
    }

    public void setQSNAME(String QSNAME) {
        this.QSNAME = QSNAME;
    }

    public void setXNSD(String XNSD) {
        this.XNSD = XNSD;
    }

    public String getXNSDNAME() {
        return XNSDNAME;
    }

    public void setXNSDNAME(String XNSDNAME) {
        this.XNSDNAME = XNSDNAME;
    }

    public String getSFKK() {
        return SFKK;
    }

    public void setSFKK(String SFKK) {
        this.SFKK = SFKK;
    }

    public List<DoneLessonBean> getYYRQ() {
        return YYRQ;
    }

    public void setYYRQ(List<DoneLessonBean> YYRQ) {
        this.YYRQ = YYRQ;
    }
}
