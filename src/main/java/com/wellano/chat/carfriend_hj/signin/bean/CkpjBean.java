/*
 * Holds a response envelope made of an int code, a message text and a list of DataBean records,
 * each a flat set of two int fields and eight String fields with plain getters and setters.
 * Nothing is validated or converted, and every accessor stores or returns its field as is.
 */
package com.wellano.chat.carfriend_hj.signin.bean;

import java.util.List;

public class CkpjBean {

    /**
     * An int, so a code that was never set reads as 0 rather than null.
     */
    private int code;
    private String message;
    /**
     * The getter hands back this same list reference, so changes made through it are seen by the
     * bean; it is null until set.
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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * A static nested class, so records can be created without a CkpjBean instance.
     */
    public static class DataBean {

        /**
         * ID and PJXMID default to 0 when unset; the eight String fields default to null.
         */
        private int ID;
        private int PJXMID;
        private String EMPID;
        private String JLCBH;
        private String XYBH;
        private String XNSD;
        private String XNSDNAME;
        private String CONTENT;
        /**
         * XLRQ and CDATE are kept as raw strings; no date parsing happens here.
         */
        private String XLRQ;
        private String CDATE;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getPJXMID() {
            return PJXMID;
        }

        public void setPJXMID(int PJXMID) {
            this.PJXMID = PJXMID;
        }

        public String getEMPID() {
            return EMPID;
        }

        public void setEMPID(String EMPID) {
            this.EMPID = EMPID;
        }

        public String getJLCBH() {
            return JLCBH;
        }

        public void setJLCBH(String JLCBH) {
            this.JLCBH = JLCBH;
        }

        public String getXYBH() {
            return XYBH;
        }

        public void setXYBH(String XYBH) {
            this.XYBH = XYBH;
        }

        public String getXNSD() {
            return XNSD;
        }

        public void setXNSD(String XNSD) {
            this.XNSD = XNSD;
        }

        public String getXNSDNAME() {
            return XNSDNAME;
        }

        public void setXNSDNAME(String XNSDNAME) {
            this.XNSDNAME = XNSDNAME;
        }

        public String getCONTENT() {
            return CONTENT;
        }

        public void setCONTENT(String CONTENT) {
            this.CONTENT = CONTENT;
        }

        public String getXLRQ() {
            return XLRQ;
        }

        public void setXLRQ(String XLRQ) {
            this.XLRQ = XLRQ;
        }

        public String getCDATE() {
            return CDATE;
        }

        public void setCDATE(String CDATE) {
            this.CDATE = CDATE;
        }
    }
}
