/*
 * Holds eight string values plus a nested TrainInfo, with only paired getters and setters;
 * PersonDetailInfo keeps one of these as its baseInfo.
 */
package com.wellano.chat.carfriend_hj.traininfo.bean;

public class PersonBaseInfo {

    /**
     * Each accessor name mirrors its field name letter for letter, as in getXM and getPDATE, so
     * renaming a field without its accessors breaks that match.
     */
    private String XM;
    private String BZNAME;
    private String XLCXNAME;
    private String xxzh;
    private String PDATE;
    private String impRemind;
    private String LXXZRQ;
    private String JGMC;
    /**
     * Stays null until setTran is called; getTran returns the stored instance itself.
     */
    private TrainInfo tran;

    public TrainInfo getTran() {
        return tran;
    }

    public void setTran(TrainInfo tran) {
        this.tran = tran;
    }

    public String getXM() {
        return XM;
    }

    public void setXM(String XM) {
        this.XM = XM;
    }

    public String getBZNAME() {
        return BZNAME;
    }

    public void setBZNAME(String BZNAME) {
        this.BZNAME = BZNAME;
    }

    public String getXLCXNAME() {
        return XLCXNAME;
    }

    public void setXLCXNAME(String XLCXNAME) {
        this.XLCXNAME = XLCXNAME;
    }

    public String getXxzh() {
        return xxzh;
    }

    public void setXxzh(String xxzh) {
        this.xxzh = xxzh;
    }

    public String getPDATE() {
        return PDATE;
    }

    public void setPDATE(String PDATE) {
        this.PDATE = PDATE;
    }

    public String getImpRemind() {
        return impRemind;
    }

    public void setImpRemind(String impRemind) {
        this.impRemind = impRemind;
    }

    public String getLXXZRQ() {
        return LXXZRQ;
    }

    public void setLXXZRQ(String LXXZRQ) {
        this.LXXZRQ = LXXZRQ;
    }

    public String getJGMC() {
        return JGMC;
    }

    public void setJGMC(String JGMC) {
        this.JGMC = JGMC;
    }
}
