/*
 * Carries four strings for one training entry and is reached from PersonBaseInfo's tran field. It
 * has no toString, so logging it shows only object identity.
 */
package com.wellano.chat.carfriend_hj.traininfo.bean;

public class TrainInfo {

    private String XYKMLX;
    private String XYKMLXName;
    private String remainEffectiveTime;
    private String tranInfo;

    public String getXYKMLX() {
        return XYKMLX;
    }

    public void setXYKMLX(String XYKMLX) {
        this.XYKMLX = XYKMLX;
    }

    public String getXYKMLXName() {
        return XYKMLXName;
    }

    public void setXYKMLXName(String XYKMLXName) {
        this.XYKMLXName = XYKMLXName;
    }

    public String getRemainEffectiveTime() {
        return remainEffectiveTime;
    }

    public void setRemainEffectiveTime(String remainEffectiveTime) {
        this.remainEffectiveTime = remainEffectiveTime;
    }

    public String getTranInfo() {
        return tranInfo;
    }

    public void setTranInfo(String tranInfo) {
        this.tranInfo = tranInfo;
    }
}
