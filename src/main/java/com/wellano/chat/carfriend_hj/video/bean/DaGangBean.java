package com.wellano.chat.carfriend_hj.video.bean;

import java.util.List;

/**
 * Reply of /videoApiNew/SpOutline/GetOutlineList: {data:[{KSMC, ZJMC, TITLE, CONTENT}]}, one entry
 * per section of the syllabus. imgType is not in the reply: the screen numbers the chapters (runs
 * of equal KSMC) with it to pick their icons.
 */
public class DaGangBean {

    /**
     * Null when the reply has no data field.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String KSMC;
        private String ZJMC;
        private String TITLE;
        private String CONTENT;
        /**
         * Stays 0 until the screen numbers the chapters.
         */
        private int imgType;

        public String getKSMC() {
            return KSMC;
        }

        public String getZJMC() {
            return ZJMC;
        }

        public String getTITLE() {
            return TITLE;
        }

        public String getCONTENT() {
            return CONTENT;
        }

        public int getImgType() {
            return imgType;
        }

        public void setImgType(int imgType) {
            this.imgType = imgType;
        }
    }
}
