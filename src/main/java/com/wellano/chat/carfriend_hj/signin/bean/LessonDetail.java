/*
 * Extends SignFatherBean with four String values and their accessors; through the parent it is
 * Serializable and also carries the subject fields, the page count and the XLINFO list.
 */
package com.wellano.chat.carfriend_hj.signin.bean;

public class LessonDetail extends SignFatherBean{

    private String Lsxm;
    private String JsName;
    private String Zwh;
    private String Jsid;

    public String getLsxm() {
        return Lsxm;
    }

    public void setLsxm(String lsxm) {
        Lsxm = lsxm;
    }

    public String getJsid() {
        return Jsid;
    }

    public void setJsid(String jsid) {
        Jsid = jsid;
    }

    public String getJsName() {
        return JsName;
    }

    public void setJsName(String jsName) {
        JsName = jsName;
    }

    public String getZwh() {
        return Zwh;
    }

    public void setZwh(String zwh) {
        Zwh = zwh;
    }
}
