package com.wellano.chat.carfriend_hj.questions.bean;

/**
 * Chapters of the bank. Only ResultBean is used: one row of the chapter table, whose MID is the
 * STRTPPE of the questions in it and COUNTS the number of them on the current screen.
 */
public class ZhangJieBean {

    /**
     * Only the nested ResultBean has fields. ZhangJieBean and DataBean just group it.
     */
    public static class DataBean {

        public static class ResultBean {

            /**
             * ID, FID, KEMU and PRACTICETYPE have only setters, so they are written but not read
             * back through this class.
             */
            private int ID;
            private int MID;
            private String STR;
            private int FID;
            private int KEMU;
            /**
             * This is a count for the current screen, not a fixed chapter size. It must be set
             * again whenever the list of questions changes.
             */
            private int COUNTS;
            /**
             * This is a String here but an int in ScoreBean.
             */
            private String PRACTICETYPE;

            public void setID(int ID) {
                this.ID = ID;
            }

            public int getMID() {
                return MID;
            }

            public void setMID(int MID) {
                this.MID = MID;
            }

            public String getSTR() {
                return STR;
            }

            public void setSTR(String STR) {
                this.STR = STR;
            }

            public void setFID(int FID) {
                this.FID = FID;
            }

            public void setKEMU(int KEMU) {
                this.KEMU = KEMU;
            }

            public int getCOUNTS() {
                return COUNTS;
            }

            public void setCOUNTS(int COUNTS) {
                this.COUNTS = COUNTS;
            }

            public void setPRACTICETYPE(String PRACTICETYPE) {
                this.PRACTICETYPE = PRACTICETYPE;
            }
        }
    }
}
