/*
 * Bundles an LCBMBean, two strings and a PersonBaseInfo, and toString joins all four into one line
 * for logging.
 */
package com.wellano.chat.carfriend_hj.traininfo.bean;

public class PersonDetailInfo {
    private LCBMBean LCBM;
    private String LC;
    private String LCN;
    private PersonBaseInfo baseInfo;



    public LCBMBean getLCBM() {
        return LCBM;
    }

    public void setLCBM(LCBMBean LCBM) {
        this.LCBM = LCBM;
    }

    public String getLC() {
        return LC;
    }

    public void setLC(String LC) {
        this.LC = LC;
    }

    public String getLCN() {
        return LCN;
    }

    public void setLCN(String LCN) {
        this.LCN = LCN;
    }

    public PersonBaseInfo getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(PersonBaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    @Override
    public String toString() {
        // PersonBaseInfo does not override toString, so baseInfo prints as a class name and hash
        // code rather than as its fields.
        return "PersonDetailInfo [LCBM=" + LCBM + ", LC=" + LC + ", LCN=" + LCN + ", baseInfo=" + baseInfo + "]";
    }

}
