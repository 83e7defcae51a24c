/*
 * Holds one record as public String fields with no accessors, plus two groups of int codes.
 */
package com.wellano.chat.carfriend_hj.signin.bean;

import java.io.Serializable;

public class SignInfo implements Serializable {
    /**
     * Codes 1200 to 1204 form one group and 1300 to 1302 another; all eight values are distinct,
     * so they can be told apart in a single switch.
     */
    public static final int CLICK_SIGN_ITEM = 1200;

    public static final int CLICK_CANTACT_TEACHER_ITEM = 1201;
    public static final int CLICK_CLASSDETAIL_ITEM = 1202;
    public static final int CLICK_SIGN_PUSH_ITEM = 1203;
    public static final int CLICK_SEE_PINGJA_ITEM = 1204;

    public static final int CLICK_CAR_FACE = 1300;
    public static final int CLICK_CAR_QRCODE = 1301;
    public static final int CLICK_CAR_COMMENT = 1302;


    /**
     * Static constants are not part of the serialized form; only these instance fields are written
     * when a SignInfo is serialized.
     */
    public String CNBH;
    public String WXMSG;
    public String STUSUBJECTCODE;
    public String COACHNUM;
    public String STUTYPE;
    public String XLCOURSESTATE;
    public String JLPJSTATE;
    public String SFMN;
    public String CARNUM;
    public String PXMS;
    public String JLYTYPE;
    public String JLXM;
    public String SSKM;
    public String XLLXNAME;
    public String XKH;
    public String YZFS;
    public String SFPJ;
    public String XLRQ;
    public String EMPID;
    public String XLLX;
    /**
     * This XLINFO is a single String, unlike the List<SignInfo> of the same name in
     * SignFatherBean.
     */
    public String XLINFO;
    public String PICTYPE;
    public String XLSTATE;

    public String JSZDBH;
    public String XLSJD;
    public String STUSUBJECT;
    public String XLLXSTATE;
    public String XNSD;
    public String STUNUM;
    public String XLCODE;
    public String XLLINE;

}
