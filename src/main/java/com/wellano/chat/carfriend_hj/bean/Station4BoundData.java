/*
 * Holds one station record as String fields plus JGXLS, a list of BusLineSummarize entries. Each
 * field has a getter and setter. The setter parameters have the same names as the fields, so each
 * assignment goes through this. to reach the field. toString prints every field.
 */
package com.wellano.chat.carfriend_hj.bean;

import java.util.ArrayList;

public class Station4BoundData {

    private String ZDID;
    private String ZDMC;
    private String ZPDZ;
    private String ZDMS;
    /**
     * BDJD and BDWD are Strings here, so they must be parsed before any numeric use.
     * Double.parseDouble throws if the value is null or malformed.
     */
    private String BDJD;
    private String BDWD;
    private String SFBD;
    /**
     * The type is the concrete ArrayList, so setJGXLS accepts only an ArrayList and not any other
     * List. The getter returns the stored reference itself.
     */
    private ArrayList<BusLineSummarize> JGXLS;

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

    public String getSFBD() {
        return SFBD;
    }

    public void setSFBD(String SFBD) {
        this.SFBD = SFBD;
    }

    public ArrayList<BusLineSummarize> getJGXLS() {
        return JGXLS;
    }

    public void setJGXLS(ArrayList<BusLineSummarize> JGXLS) {
        this.JGXLS = JGXLS;
    }

    @Override
    public String toString() {
        // JGXLS is printed with ArrayList.toString, which calls toString on each BusLineSummarize
        // element.
        return "Station4BoundData{" +
                "ZDID='" + ZDID + '\'' +
                ", ZDMC='" + ZDMC + '\'' +
                ", ZPDZ='" + ZPDZ + '\'' +
                ", ZDMS='" + ZDMS + '\'' +
                ", BDJD='" + BDJD + '\'' +
                ", BDWD='" + BDWD + '\'' +
                ", SFBD='" + SFBD + '\'' +
                ", JGXLS=" + JGXLS +
                '}';
    }
}
