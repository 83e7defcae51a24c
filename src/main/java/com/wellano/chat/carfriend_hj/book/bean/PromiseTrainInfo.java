/*
 * A booked training or exam slot, as read by JsonService.getPromiseJsonData. Its ordering and
 * equality use only the date, time slot, car and coach-car fields. Sorted collections therefore
 * order bookings by day and slot, and hash-based sets treat records with the same four keys as one
 * booking.
 */
package com.wellano.chat.carfriend_hj.book.bean;

/**
 * 一条已约的训练或考试：YYRQ 预约日期，XNSD/XNSDNAME 时段，CNBH 车号，JLCBH 教练车编号，
 * DTNAME 训练时段名称，SFXL 是否已训（见 BCGlobalParams.PROMISETRAININFO_*），KMNAME 科目名称，
 * NAME 学员姓名，XXZH 学习证号。
 * 同一日期、时段、车和教练车的两条视为同一预约；按日期、再按时段排序。
 */
public class PromiseTrainInfo implements Comparable<PromiseTrainInfo> {

    private String YYRQ;
    private String XNSD;
    private String XNSDNAME;
    private String CNBH;
    private String JLCBH;
    private String DTNAME;
    private String SFXL;
    private String KMNAME;
    private String NAME;
    private String XXZH;

    public String getYYRQ() {
        return YYRQ;
    }

    public void setYYRQ(String YYRQ) {
        this.YYRQ = YYRQ;
    }

    public String getXNSD() {
        return XNSD;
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

    public String getCNBH() {
        return CNBH;
    }

    public String getJLCBH() {
        return JLCBH;
    }

    public String getDTNAME() {
        return DTNAME;
    }

    public String getSFXL() {
        return SFXL;
    }

    public String getKMNAME() {
        return KMNAME;
    }

    public void setKMNAME(String KMNAME) {
        this.KMNAME = KMNAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public void setXXZH(String XXZH) {
        this.XXZH = XXZH;
    }

    @Override
    public int compareTo(PromiseTrainInfo another) {
        // String.valueOf turns a null field into the text "null", so a missing date or slot
        // compares as that word instead of throwing. Dates and slots are compared character by
        // character as text, not as calendar values or numbers.
        int byDate = String.valueOf(YYRQ).compareTo(String.valueOf(another.YYRQ));
        return byDate != 0 ? byDate : String.valueOf(XNSD).compareTo(String.valueOf(another.XNSD));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PromiseTrainInfo)) {
            return false;
        }
        PromiseTrainInfo other = (PromiseTrainInfo) o;
        // Only date, slot, car number and coach-car number count. Name, subject, student and SFXL
        // are ignored, so two records that differ only in those are equal. Two null fields match
        // each other because both become "null".
        return String.valueOf(YYRQ).equals(String.valueOf(other.YYRQ))
                && String.valueOf(XNSD).equals(String.valueOf(other.XNSD))
                && String.valueOf(CNBH).equals(String.valueOf(other.CNBH))
                && String.valueOf(JLCBH).equals(String.valueOf(other.JLCBH));
    }

    @Override
    public int hashCode() {
        // Built from the same four fields as equals, so equal objects get equal hashes. A null
        // field adds the text "null" here, just as it does in equals.
        return (YYRQ + "." + XNSD + "." + CNBH + "." + JLCBH).hashCode();
    }
}
