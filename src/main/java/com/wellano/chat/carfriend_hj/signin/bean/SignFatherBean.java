/*
 * Serves as the parent of LessonDetail and TrainDetail, holding subject fields, a page count and a
 * list of SignInfo records; implementing Serializable here makes each subclass serializable too.
 */
package com.wellano.chat.carfriend_hj.signin.bean;

import java.io.Serializable;
import java.util.List;

public class SignFatherBean implements Serializable {
    /**
     * The fields are public as well as having accessors, so they can be changed without the
     * setters.
     */
    public String STUSUBJECT;
    public String STUSUBJECTCODE;
    /**
     * Kept as a String, so any numeric use needs a parse.
     */
    public String PAGECOUNT;
    /**
     * SignInfo also implements Serializable, so the elements of this list can be written along
     * with the bean.
     */
    public List<SignInfo> XLINFO;

    public String getPAGECOUNT() {
        return PAGECOUNT;
    }

    public void setPAGECOUNT(String PAGECOUNT) {
        this.PAGECOUNT = PAGECOUNT;
    }

    public String getSTUSUBJECT() {
        return STUSUBJECT;
    }

    public void setSTUSUBJECT(String STUSUBJECT) {
        this.STUSUBJECT = STUSUBJECT;
    }

    public String getSTUSUBJECTCODE() {
        return STUSUBJECTCODE;
    }

    public void setSTUSUBJECTCODE(String STUSUBJECTCODE) {
        this.STUSUBJECTCODE = STUSUBJECTCODE;
    }

    public List<SignInfo> getXLINFO() {
        return XLINFO;
    }

    public void setXLINFO(List<SignInfo> XLINFO) {
        this.XLINFO = XLINFO;
    }
}
