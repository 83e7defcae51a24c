/*
 * Holds eight String fields with getters and setters that store and return values as given, with
 * no parsing, checks or defaults beyond null.
 */
package com.wellano.chat.carfriend_hj.video.bean;

public class VideoStudentInfo {

    /**
     * Every field here is a String, including JGID, so any numeric use needs parsing.
     * Integer.parseInt throws NumberFormatException on null or non-digit text, which an unset
     * field would trigger.
     */
    private String KM;
    private String ZYTS;
    private String SYXS;
    private String ZXS;
    private String WCXS;
    private String JGMC;
    private String JGID;
    private String STU_NAME;

    public String getKM() {
        return KM;
    }

    public void setKM(String KM) {
        this.KM = KM;
    }

    public String getZYTS() {
        return ZYTS;
    }

    public void setZYTS(String ZYTS) {
        this.ZYTS = ZYTS;
    }

    public String getSYXS() {
        return SYXS;
    }

    public void setSYXS(String SYXS) {
        this.SYXS = SYXS;
    }

    public String getZXS() {
        return ZXS;
    }

    public void setZXS(String ZXS) {
        this.ZXS = ZXS;
    }

    public String getWCXS() {
        return WCXS;
    }

    public void setWCXS(String WCXS) {
        this.WCXS = WCXS;
    }

    public String getJGMC() {
        return JGMC;
    }

    public void setJGMC(String JGMC) {
        this.JGMC = JGMC;
    }

    public String getJGID() {
        return JGID;
    }

    public void setJGID(String JGID) {
        this.JGID = JGID;
    }

    public String getSTU_NAME() {
        return STU_NAME;
    }

    public void setSTU_NAME(String STU_NAME) {
        this.STU_NAME = STU_NAME;
    }
}
