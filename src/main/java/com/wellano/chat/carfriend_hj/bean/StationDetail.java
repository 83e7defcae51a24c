/*
 * Holds one station stop as seven private String fields with getters and setters. It has the same
 * first six fields as Station4BoundData, but carries ZDSJ where that class has SFBD and the line
 * list.
 */
package com.wellano.chat.carfriend_hj.bean;

public class StationDetail {

    private String ZDID;
    private String ZDMC;
    private String ZPDZ;
    private String ZDMS;
    /**
     * The coordinates are Strings and must be parsed before use. An unset value stays null.
     */
    private String BDJD;
    private String BDWD;
    private String ZDSJ;

    public String getZDID() {
        return ZDID;
    }

    public void setZDID(String ZDID) {
        this.ZDID = ZDID;
    }

    public String getZDMC() {
        return ZDMC;
    }

    public void setZDMC(String ZDMC) {
        this.ZDMC = ZDMC;
    }

    public String getZPDZ() {
        return ZPDZ;
    }

    public void setZPDZ(String ZPDZ) {
        this.ZPDZ = ZPDZ;
    }

    public String getZDMS() {
        return ZDMS;
    }

    public void setZDMS(String ZDMS) {
        this.ZDMS = ZDMS;
    }

    public String getBDJD() {
        return BDJD;
    }

    public void setBDJD(String BDJD) {
        this.BDJD = BDJD;
    }

    public String getBDWD() {
        return BDWD;
    }

    public void setBDWD(String BDWD) {
        this.BDWD = BDWD;
    }

    public String getZDSJ() {
        return ZDSJ;
    }

    public void setZDSJ(String ZDSJ) {
        this.ZDSJ = ZDSJ;
    }

    @Override
    public String toString() {
        // Each field is printed inside single quotes, so an unset ZDMC comes out as ZDMC='null'.
        // That looks the same as a field that holds the text null.
        return "StationDetail{" +
                "ZDID='" + ZDID + '\'' +
                ", ZDMC='" + ZDMC + '\'' +
                ", ZPDZ='" + ZPDZ + '\'' +
                ", ZDMS='" + ZDMS + '\'' +
                ", BDJD='" + BDJD + '\'' +
                ", BDWD='" + BDWD + '\'' +
                ", ZDSJ='" + ZDSJ + '\'' +
                '}';
    }
}
