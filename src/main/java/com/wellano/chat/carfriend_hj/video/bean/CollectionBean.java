/*
 * Holds one response envelope made of an int code, a message, an int type and a list of DataBean
 * records, each record carrying two int identifiers and six strings. Every member is a plain field
 * with a getter and setter, and nothing is validated or derived. Nothing is copied either, so a
 * list passed to setData is the same list later returned by getData.
 */
package com.wellano.chat.carfriend_hj.video.bean;

import java.util.List;

public class CollectionBean {

    /**
     * Primitive fields start at 0 when never set, so a missing value and a stored zero read the
     * same; String and List fields start as null.
     */
    private int code;
    private String message;
    private int type;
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
     * Per-entry record whose field names and types match VKnowledgeBean.DataBean exactly, but the
     * two are separate types and cannot be assigned to each other.
     */
    public static class DataBean {

        private int ID;
        private int SPID;
        private String KMMC;
        private String KSMC;
        private String ZJMC;
        private String CONTENT;
        private String CREATEDATE;
        private String ISCOLLECT;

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

        public String getKMMC() {
            return KMMC;
        }

        public void setKMMC(String KMMC) {
            this.KMMC = KMMC;
        }

        public String getKSMC() {
            return KSMC;
        }

        public void setKSMC(String KSMC) {
            this.KSMC = KSMC;
        }

        public String getZJMC() {
            return ZJMC;
        }

        public void setZJMC(String ZJMC) {
            this.ZJMC = ZJMC;
        }

        public String getCONTENT() {
            return CONTENT;
        }

        public void setCONTENT(String CONTENT) {
            this.CONTENT = CONTENT;
        }

        public String getCREATEDATE() {
            return CREATEDATE;
        }

        public void setCREATEDATE(String CREATEDATE) {
            this.CREATEDATE = CREATEDATE;
        }

        public String getISCOLLECT() {
            return ISCOLLECT;
        }

        public void setISCOLLECT(String ISCOLLECT) {
            this.ISCOLLECT = ISCOLLECT;
        }
    }
}
