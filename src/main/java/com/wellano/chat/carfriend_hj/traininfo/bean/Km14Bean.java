package com.wellano.chat.carfriend_hj.traininfo.bean;

/**
 * One training entry of subject 1 or 4 (getTrainInfo, KM1/KM4 "list" items); Gson fills the
 * fields by their JSON names.
 */
public class Km14Bean {

    //预约时段
    private String yysd;
    //是否训练
    private String sfxl;

    /**
     * Both values stay strings as sent; nothing here parses them.
     */
    public String getYysd() {
        return yysd;
    }

    public String getSfxl() {
        return sfxl;
    }
}
