/*
 * Holds a response envelope of an int code, a message, an int type and one DataBean whose eleven
 * fields are all Strings. Getters return what setters last stored, with no checks or conversion.
 */
package com.wellano.chat.carfriend_hj.video.bean;

public class VDetailBean {

    /**
     * code and type read 0 when never set, the same as a stored 0.
     */
    private int code;
    private String message;
    private int type;
    /**
     * Null until setData runs, so reading a DataBean field through getData() needs a null check on
     * envelopes that never got one.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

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

    /**
     * Shares its first nine fields with VChapterInfo.DataBean but has AlertType and AlertMessage
     * instead of a chapter list. The two nested types are distinct, so data must be copied field
     * by field to move between them.
     */
    public static class DataBean {

        private String ID;
        private String SPID;
        private String KM;
        private String KSMC;
        private String ZJMC;
        private String VID;
        private String XBSJ;
        private String SFJS;
        private String QuestionIDS;
        /**
         * AlertType is text, not a number or enum, so any branching on it compares strings and has
         * to treat null as its own case.
         */
        private String AlertType;
        private String AlertMessage;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getSPID() {
            return SPID;
        }

        public void setSPID(String SPID) {
            this.SPID = SPID;
        }

        public String getKM() {
            return KM;
        }

        public void setKM(String KM) {
            this.KM = KM;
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

        public String getVID() {
            return VID;
        }

        public void setVID(String VID) {
            this.VID = VID;
        }

        public String getXBSJ() {
            return XBSJ;
        }

        public void setXBSJ(String XBSJ) {
            this.XBSJ = XBSJ;
        }

        public String getSFJS() {
            return SFJS;
        }

        public void setSFJS(String SFJS) {
            this.SFJS = SFJS;
        }

        public String getQuestionIDS() {
            return QuestionIDS;
        }

        public void setQuestionIDS(String QuestionIDS) {
            this.QuestionIDS = QuestionIDS;
        }

        public String getAlertType() {
            return AlertType;
        }

        public void setAlertType(String AlertType) {
            this.AlertType = AlertType;
        }

        public String getAlertMessage() {
            return AlertMessage;
        }

        public void setAlertMessage(String AlertMessage) {
            this.AlertMessage = AlertMessage;
        }
    }
}
