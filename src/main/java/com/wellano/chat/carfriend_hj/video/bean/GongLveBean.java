/*
 * Holds the guide-list reply with getters only. getData returns null until something fills the
 * field.
 */
package com.wellano.chat.carfriend_hj.video.bean;

import java.util.List;

/**
 * Reply of /videoApiNew/SpGuide/GetGuideList: {data:[{TITLE, CONTENT}]}, one entry per tip.
 */
public class GongLveBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One tip, with its title and its content.
     */
    public static class DataBean {

        private String TITLE;
        private String CONTENT;

        public String getTITLE() {
            return TITLE;
        }

        public String getCONTENT() {
            return CONTENT;
        }
    }
}
