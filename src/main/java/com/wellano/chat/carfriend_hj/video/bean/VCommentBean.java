/*
 * Holds a response envelope of an int code, a message, an int type and a list of DataBean records.
 * Each record mixes int fields (ID, SPID, USERID, STARNUM) with String fields, including GOODNUM,
 * which is text even though it sits beside the numeric STARNUM. All members are plain fields with
 * getters and setters; nothing is checked, converted or copied.
 */
package com.wellano.chat.carfriend_hj.video.bean;

import java.util.List;

public class VCommentBean {

    private int code;
    private String message;
    private int type;
    /**
     * Null until setData runs; getData returns this exact list, and callers see an empty list and
     * null as two distinct states.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Four int fields default to 0 when unset and nine String fields default to null, so a caller
     * formatting STARNUM always gets a number while GOODNUM or ISPRAISE may be null.
     */
    public static class DataBean {

        private int ID;
        private int SPID;
        private int USERID;
        private String NICKNAME;
        private String HANDIMAGE;
        private String CONTENT;
        private String JXMC;
        private int STARNUM;
        private String GOODNUM;
        private String CLIENT;
        /**
         * CREATEDATE and CREATEDATESTR are stored independently; setting one never updates the
         * other, so code that shows both must set both.
         */
        private String CREATEDATE;
        private String CREATEDATESTR;
        /**
         * ISPRAISE is a String, not a boolean, so checks on it compare text and must allow for
         * null.
         */
        private String ISPRAISE;

        public String getHANDIMAGE() {
            return HANDIMAGE;
        }

        public void setHANDIMAGE(String HANDIMAGE) {
            this.HANDIMAGE = HANDIMAGE;
        }

        public String getCREATEDATESTR() {
            return CREATEDATESTR;
        }

        public void setCREATEDATESTR(String CREATEDATESTR) {
            this.CREATEDATESTR = CREATEDATESTR;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getSPID() {
            return SPID;
        }

        public void setSPID(int SPID) {
            this.SPID = SPID;
        }

        public int getUSERID() {
            return USERID;
        }

        public void setUSERID(int USERID) {
            this.USERID = USERID;
        }

        public String getNICKNAME() {
            return NICKNAME;
        }

        public void setNICKNAME(String NICKNAME) {
            this.NICKNAME = NICKNAME;
        }

        public String getCONTENT() {
            return CONTENT;
        }

        public void setCONTENT(String CONTENT) {
            this.CONTENT = CONTENT;
        }

        public String getJXMC() {
            return JXMC;
        }

        public void setJXMC(String JXMC) {
            this.JXMC = JXMC;
        }

        public int getSTARNUM() {
            return STARNUM;
        }

        public void setSTARNUM(int STARNUM) {
            this.STARNUM = STARNUM;
        }

        public String getGOODNUM() {
            return GOODNUM;
        }

        public void setGOODNUM(String GOODNUM) {
            this.GOODNUM = GOODNUM;
        }

        public String getCLIENT() {
            return CLIENT;
        }

        public void setCLIENT(String CLIENT) {
            this.CLIENT = CLIENT;
        }

        public String getCREATEDATE() {
            return CREATEDATE;
        }

        public void setCREATEDATE(String CREATEDATE) {
            this.CREATEDATE = CREATEDATE;
        }

        public String getISPRAISE() {
            return ISPRAISE;
        }

        public void setISPRAISE(String ISPRAISE) {
            this.ISPRAISE = ISPRAISE;
        }
    }
}
