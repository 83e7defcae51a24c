package com.wellano.chat.carfriend_hj.traininfo.bean;

/**
 * One training entry of subject 2 or 3 (getTrainInfo, KM2/KM3 "list" items); like Km14Bean plus
 * the entry's type.
 */
public class Km23Bean {

    //预约时段
    private String yysd;
    //是否训练
    private String sfxl;
    //训练类型
    private String type;

    public String getYysd() {
        return yysd;
    }

    public String getSfxl() {
        return sfxl;
    }

    /**
     * The type is kept as sent; this class gives its values no meaning.
     */
    public String getType() {
        return type;
    }
}
