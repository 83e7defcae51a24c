/*
 * Keeps six private String fields behind getters and setters, and adds a toString for debugging.
 */
package com.wellano.chat.carfriend_hj.bean;

public class LineOutLine {

    /**
     * Every value is a String with no parsing or checks, and a field left unset is null.
     */
    private String XLID;
    private String XLMC;
    private String XLJC;
    private String XLSX;
    private String FCSJ;
    private String HCSJ;

    public String getHCSJ() {
        return HCSJ;
    }

    public void setHCSJ(String hcsj) {
        this.HCSJ = hcsj;
    }

    public String getXLID() {
        return XLID;
    }

    public void setXLID(String xlid) {
        XLID = xlid;
    }

    public String getXLMC() {
        return XLMC;
    }

    public void setXLMC(String xlmc) {
        this.XLMC = xlmc;
    }
    public String getXLJC() {
        return XLJC;
    }

    public void setXLJC(String xljc) {
        this.XLJC = xljc;
    }

    public String getXLSX() {
        return XLSX;
    }

    public void setXLSX(String xlsx) {
        this.XLSX = xlsx;
    }

    public String getFCSJ() {
        return FCSJ;
    }

    public void setFCSJ(String fcsj) {
        FCSJ = fcsj;
    }

    @Override
    public String toString() {
        // The output starts with the label LocationDetail and lists five fields from XLID to FCSJ.
        // HCSJ is not part of it.
        return "LocationDetail{" +
                "XLID='" + XLID + '\'' +
                ", XLMC='" + XLMC + '\'' +
                ", XLJC='" + XLJC + '\'' +
                ", XLSX='" + XLSX + '\'' +
                ", FCSJ='" + FCSJ + '\'' +
                '}';
    }
}
