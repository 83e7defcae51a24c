/*
 * Holds a response envelope of an int code, a message, an int type and a single DataBean, which in
 * turn holds a list of ChapterListBean entries, giving a three-level tree. Each level is plain
 * fields with getters and setters and no checks. Objects are stored and returned by reference, so
 * changing the list from getChapterList changes the list inside this DataBean.
 */
package com.wellano.chat.carfriend_hj.video.bean;

import java.util.List;

public class VChapterInfo {

    /**
     * code and type are primitives and read as 0 when never set.
     */
    private int code;
    private String message;
    private int type;
    /**
     * Stays null until setData runs, so chaining getData() into a DataBean getter throws
     * NullPointerException on an envelope that never received one.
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
     * Unlike the envelope, every identifier here is kept as a String, so an absent value is null
     * rather than 0. Its first nine fields match VDetailBean.DataBean, which has AlertType and
     * AlertMessage where this one has ChapterList.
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
        private List<ChapterListBean> ChapterList;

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

        public List<ChapterListBean> getChapterList() {
            return ChapterList;
        }

        public void setChapterList(List<ChapterListBean> ChapterList) {
            this.ChapterList = ChapterList;
        }

        /**
         * One chapter entry; all six fields are Strings and default to null.
         */
        public static class ChapterListBean {

            private String ID;
            private String KSMC;
            private String ZJMC;
            private String TITLE;
            private String SFJS;
            private String JSRS;

            /**
             * Builds a one-line text of five fields in ID, KSMC, ZJMC, TITLE, SFJS order, each
             * wrapped in single quotes; JSRS is not part of it. A null field prints as the word
             * null, so an entry with only ID set to 7 gives ChapterListBean{ID='7', KSMC='null',
             * and so on.
             */
            @Override
            public String toString() {
                return "ChapterListBean{" +
                        "ID='" + ID + '\'' +
                        ", KSMC='" + KSMC + '\'' +
                        ", ZJMC='" + ZJMC + '\'' +
                        ", TITLE='" + TITLE + '\'' +
                        ", SFJS='" + SFJS + '\'' +
                        '}';
            }

            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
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

            public String getTITLE() {
                return TITLE;
            }

            public void setTITLE(String TITLE) {
                this.TITLE = TITLE;
            }

            public String getSFJS() {
                return SFJS;
            }

            public void setSFJS(String SFJS) {
                this.SFJS = SFJS;
            }

            public String getJSRS() {
                return JSRS;
            }

            public void setJSRS(String JSRS) {
                this.JSRS = JSRS;
            }
        }
    }
}
