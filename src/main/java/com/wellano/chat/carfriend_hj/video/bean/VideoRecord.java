/*
 * Holds seven String fields with plain getters and setters; every field is null until its setter
 * runs.
 */
package com.wellano.chat.carfriend_hj.video.bean;

public class VideoRecord {

    private String ID;
    /**
     * Interval is kept as text, so any arithmetic on it needs parsing first and must handle null.
     */
    private String Interval;
    private String VID;
    private String XBSJ;
    private String ZJMC;
    private String KSMC;
    private String KMMC;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getInterval() {
        return Interval;
    }

    /**
     * The argument, whatever its parameter name, is what getInterval later returns.
     */
    public void setInterval(String SPID) {
        this.Interval = SPID;
    }

    public String getXBSJ() {
        return XBSJ;
    }

    public void setXBSJ(String XBSJ) {
        this.XBSJ = XBSJ;
    }

    public String getVID() {
        return VID;
    }

    /**
     * Likewise, the argument here is what getVID later returns.
     */
    public void setVID(String KM) {
        this.VID = KM;
    }

    public String getZJMC() {
        return ZJMC;
    }

    public void setZJMC(String ZJMC) {
        this.ZJMC = ZJMC;
    }

    public String getKSMC() {
        return KSMC;
    }

    public void setKSMC(String KSMC) {
        this.KSMC = KSMC;
    }

    public String getKMMC() {
        return KMMC;
    }

    public void setKMMC(String KMMC) {
        this.KMMC = KMMC;
    }


}
