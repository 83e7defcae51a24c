/*
 * Holds one record with three int ids, BDJD and BDWD as doubles, and String fields for everything
 * else. Each field has a getter and setter. The setter parameters have different names from the
 * fields, so each assignment lands on the field.
 */
package com.wellano.chat.carfriend_hj.bean;

/**
 * 报名点位置实体类
 */
public class SchoolRegSiteBean {

    /**
     * ID, JGID and CODE_ID are primitive ints, so a record that never had them set reads 0 instead
     * of null.
     */
    private int ID;
    private int JGID;
    private int CODE_ID;
    private String MC;
    private String DH;
    private String DZ;
    private String ZPDZ;
    /**
     * Here BDJD and BDWD are doubles and read 0.0 when unset. Station4BoundData and StationDetail
     * keep values with the same names as Strings, so copying between them needs Double.parseDouble
     * or String.valueOf.
     */
    private double BDJD;
    private double BDWD;
    private String EMPIMG;
    private String EMPNAME;
    private String EMPNO;
    private String EMPPHONE;

    public int getID() {
        return ID;
    }

    public void setID(int iD) {
        this.ID = iD;
    }

    public int getJGID() {
        return JGID;
    }

    public void setJGID(int jGID) {
        this.JGID = jGID;
    }

    public int getCODE_ID() {
        return CODE_ID;
    }

    public void setCODE_ID(int cODE_ID) {
        this.CODE_ID = cODE_ID;
    }

    public String getMC() {
        return MC;
    }

    public void setMC(String mC) {
        this.MC = mC;
    }

    public String getDH() {
        return DH;
    }

    public void setDH(String dH) {
        this.DH = dH;
    }

    public String getDZ() {
        return DZ;
    }

    public void setDZ(String dZ) {
        this.DZ = dZ;
    }

    public String getZPDZ() {
        return ZPDZ;
    }

    public void setZPDZ(String zPDZ) {
        this.ZPDZ = zPDZ;
    }

    public double getBDJD() {
        return BDJD;
    }

    /**
     * Any double is accepted, NaN included, with no range check.
     */
    public void setBDJD(double bDJD) {
        this.BDJD = bDJD;
    }

    public double getBDWD() {
        return BDWD;
    }

    public void setBDWD(double bDWD) {
        this.BDWD = bDWD;
    }

    public String getEMPIMG() {
        return EMPIMG;
    }

    public void setEMPIMG(String eMPIMG) {
        this.EMPIMG = eMPIMG;
    }

    public String getEMPNAME() {
        return EMPNAME;
    }

    public void setEMPNAME(String eMPNAME) {
        this.EMPNAME = eMPNAME;
    }

    public String getEMPNO() {
        return EMPNO;
    }

    public void setEMPNO(String eMPNO) {
        this.EMPNO = eMPNO;
    }

    public String getEMPPHONE() {
        return EMPPHONE;
    }

    public void setEMPPHONE(String eMPPHONE) {
        this.EMPPHONE = eMPPHONE;
    }
}
