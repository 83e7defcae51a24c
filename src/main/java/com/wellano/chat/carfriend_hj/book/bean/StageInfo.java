/*
 * A training stage whose two fields can be read and written. BookcarTypeList extends it without
 * adding anything, so either type can hold a parsed stage.
 */
package com.wellano.chat.carfriend_hj.book.bean;

/**
 * 训练阶段：/XLLX/GetModel 返回的 data 中的一项（TRAINTYPE 阶段编号，TRAINTNAME 阶段名称）。
 */
public class StageInfo {

    private String TRAINTYPE;
    private String TRAINTNAME;

    public String getTRAINTYPE() {
        return TRAINTYPE;
    }

    public void setTRAINTYPE(String TRAINTYPE) {
        this.TRAINTYPE = TRAINTYPE;
    }

    public String getTRAINTNAME() {
        return TRAINTNAME;
    }

    public void setTRAINTNAME(String TRAINTNAME) {
        this.TRAINTNAME = TRAINTNAME;
    }
}
