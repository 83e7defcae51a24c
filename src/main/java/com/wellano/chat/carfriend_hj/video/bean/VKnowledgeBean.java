/*
 * Holds a response envelope of an int code, a message, an int type and a list of DataBean records
 * with two int identifiers and six strings. Getters hand back the stored references and setters
 * store them as given, with no checks.
 */
package com.wellano.chat.carfriend_hj.video.bean;

import java.util.List;

public class VKnowledgeBean {

    private int code;
    private String message;
    private int type;
    /**
     * Null until setData runs; a list read back through getData is the same object, so adding to
     * it changes this envelope.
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
     * Same eight fields and types as CollectionBean.DataBean, yet a separate class, so a record of
     * one cannot be passed where the other is expected.
     */
    public static class DataBean {

        private int ID;
        private int SPID;
        private String KMMC;
        private String KSMC;
        private String ZJMC;
        private String CONTENT;
        private String CREATEDATE;
        /**
         * ISCOLLECT is kept as a String, so a caller testing it compares text and must allow for
         * null.
         */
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
