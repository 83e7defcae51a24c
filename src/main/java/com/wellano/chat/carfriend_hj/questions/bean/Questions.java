/*
 * Holds one question as plain fields that are filled through setters and read back by the question
 * screens through getters. No setter checks or converts its value, so null, empty or unexpected
 * data passes through unchanged. Every field is a String or an int, so default Java serialization
 * carries the whole object when it goes into an Intent. No serialVersionUID is declared, so Java
 * derives one from the class's shape, and changing the fields makes copies serialized by the
 * earlier shape unreadable.
 */
package com.wellano.chat.carfriend_hj.questions.bean;

import java.io.Serializable;

/**
 * One question of the bank (a row of the user table) with its progress columns from the vehicle table
 * (SHUNXU, SUIJI, ZHUANXIANG, WEIZUO, CUOTI, SHOUCANG) and the choice made on the current screen
 * (choose, "0" while unanswered). Serializable, so a drawn exam paper can travel in an Intent.
 */
public class Questions implements Serializable {

    /**
     * _id and ID are separate values: only ID has a getter, and getID never returns _id.
     */
    private int _id;
    private int ID;
    private int TYPE;
    private String INTNUMBER;
    private int STRTPPE;
    private int STRTYPE_L;
    private String LICENSETYPE;
    /**
     * String fields start as null and int fields as 0 until their setter runs, so a column that
     * was never set reads back as null or 0 rather than failing.
     */
    private String QUESTION;
    /**
     * The seven answer slots A to G are independent of one another and of TYPE, so each slot needs
     * its own null or empty check before it is shown.
     */
    private String ANSWER_A;
    private String ANSWER_B;
    private String ANSWER_C;
    private String ANSWER_D;
    private String ANSWER_E;
    private String ANSWER_F;
    private String ANSWER_G;
    /**
     * ANSWERTRUE and choose are both Strings, so comparing an answer with the correct one needs
     * equals; == would test identity, not content.
     */
    private String ANSWERTRUE;
    private String EXPLAIN;
    private String BESTANSWERID;
    private int KEMU;
    private String JIESHI_FROM;
    private int ERROR;
    private String MORETYPES;
    private int CHAPTERID;
    private String SINAIMG;
    private String VIDEO_URL;
    private int FAVERITE;
    private int DIFF_DEGREE;
    private int ISSY;
    private String IMAGE;
    private int COUNTS;
    private String STR;
    /**
     * Java's default leaves choose null until setChoose runs; nothing in this class sets the "0"
     * of an unanswered question, so readers must allow for null as well.
     */
    private String choose;
    /**
     * SHUNXU, SUIJI, ZHUANXIANG and WEIZUO are Strings while CUOTI and SHOUCANG are ints, so the
     * first four are compared with equals and the last two with ==.
     */
    private String SHUNXU;
    private String SUIJI;
    private String ZHUANXIANG;
    private String WEIZUO;
    private int CUOTI;
    private int SHOUCANG;

    public void set_id(int _id) {
        this._id = _id;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getTYPE() {
        return TYPE;
    }

    public void setTYPE(int TYPE) {
        this.TYPE = TYPE;
    }

    public void setINTNUMBER(String INTNUMBER) {
        this.INTNUMBER = INTNUMBER;
    }

    public int getSTRTPPE() {
        return STRTPPE;
    }

    public void setSTRTPPE(int STRTPPE) {
        this.STRTPPE = STRTPPE;
    }

    public void setSTRTYPE_L(int STRTYPE_L) {
        this.STRTYPE_L = STRTYPE_L;
    }

    public void setLICENSETYPE(String LICENSETYPE) {
        this.LICENSETYPE = LICENSETYPE;
    }

    public String getQUESTION() {
        return QUESTION;
    }

    public void setQUESTION(String QUESTION) {
        this.QUESTION = QUESTION;
    }

    public String getANSWER_A() {
        return ANSWER_A;
    }

    public void setANSWER_A(String ANSWER_A) {
        this.ANSWER_A = ANSWER_A;
    }

    public String getANSWER_B() {
        return ANSWER_B;
    }

    public void setANSWER_B(String ANSWER_B) {
        this.ANSWER_B = ANSWER_B;
    }

    public String getANSWER_C() {
        return ANSWER_C;
    }

    public void setANSWER_C(String ANSWER_C) {
        this.ANSWER_C = ANSWER_C;
    }

    public String getANSWER_D() {
        return ANSWER_D;
    }

    public void setANSWER_D(String ANSWER_D) {
        this.ANSWER_D = ANSWER_D;
    }

    public String getANSWER_E() {
        return ANSWER_E;
    }

    public void setANSWER_E(String ANSWER_E) {
        this.ANSWER_E = ANSWER_E;
    }

    public String getANSWER_F() {
        return ANSWER_F;
    }

    public void setANSWER_F(String ANSWER_F) {
        this.ANSWER_F = ANSWER_F;
    }

    public String getANSWER_G() {
        return ANSWER_G;
    }

    public void setANSWER_G(String ANSWER_G) {
        this.ANSWER_G = ANSWER_G;
    }

    public String getANSWERTRUE() {
        return ANSWERTRUE;
    }

    public void setANSWERTRUE(String ANSWERTRUE) {
        this.ANSWERTRUE = ANSWERTRUE;
    }

    public String getEXPLAIN() {
        return EXPLAIN;
    }

    public void setEXPLAIN(String EXPLAIN) {
        this.EXPLAIN = EXPLAIN;
    }

    public void setBESTANSWERID(String BESTANSWERID) {
        this.BESTANSWERID = BESTANSWERID;
    }

    public void setKEMU(int KEMU) {
        this.KEMU = KEMU;
    }

    public void setJIESHI_FROM(String JIESHI_FROM) {
        this.JIESHI_FROM = JIESHI_FROM;
    }

    public void setERROR(int ERROR) {
        this.ERROR = ERROR;
    }

    public String getMORETYPES() {
        return MORETYPES;
    }

    public void setMORETYPES(String MORETYPES) {
        this.MORETYPES = MORETYPES;
    }

    public void setCHAPTERID(int CHAPTERID) {
        this.CHAPTERID = CHAPTERID;
    }

    public String getSINAIMG() {
        return SINAIMG;
    }

    public void setSINAIMG(String SINAIMG) {
        this.SINAIMG = SINAIMG;
    }

    public String getVIDEO_URL() {
        return VIDEO_URL;
    }

    public void setVIDEO_URL(String VIDEO_URL) {
        this.VIDEO_URL = VIDEO_URL;
    }

    public void setFAVERITE(int FAVERITE) {
        this.FAVERITE = FAVERITE;
    }

    public void setDIFF_DEGREE(int DIFF_DEGREE) {
        this.DIFF_DEGREE = DIFF_DEGREE;
    }

    public void setISSY(int ISSY) {
        this.ISSY = ISSY;
    }

    public void setIMAGE(String IMAGE) {
        this.IMAGE = IMAGE;
    }

    public void setCOUNTS(int COUNTS) {
        this.COUNTS = COUNTS;
    }

    public void setSTR(String STR) {
        this.STR = STR;
    }

    public String getChoose() {
        return choose;
    }

    public void setChoose(String choose) {
        this.choose = choose;
    }

    public String getSHUNXU() {
        return SHUNXU;
    }

    public void setSHUNXU(String SHUNXU) {
        this.SHUNXU = SHUNXU;
    }

    public String getSUIJI() {
        return SUIJI;
    }

    public void setSUIJI(String SUIJI) {
        this.SUIJI = SUIJI;
    }

    public String getZHUANXIANG() {
        return ZHUANXIANG;
    }

    public void setZHUANXIANG(String ZHUANXIANG) {
        this.ZHUANXIANG = ZHUANXIANG;
    }

    public String getWEIZUO() {
        return WEIZUO;
    }

    public void setWEIZUO(String WEIZUO) {
        this.WEIZUO = WEIZUO;
    }

    public int getCUOTI() {
        return CUOTI;
    }

    public void setCUOTI(int CUOTI) {
        this.CUOTI = CUOTI;
    }

    public int getSHOUCANG() {
        return SHOUCANG;
    }

    public void setSHOUCANG(int SHOUCANG) {
        this.SHOUCANG = SHOUCANG;
    }

}
