/*
 * Holds one server reply from the record endpoints after Gson parses the whole JSON body: a status
 * code, a message and a list of entries whose fields are all strings. Gson matches JSON keys to
 * field names, so a field is filled only when the reply carries a key spelled the same way.
 */
package com.wellano.chat.carfriend_hj.record.bean;

import java.util.List;

public class DetailBean {
    /**
     * Presenters decide success from the raw JSON before parsing, comparing the code as the string
     * "0"; this int copy is filled afterwards from the same key.
     */
    private int code;
    /**
     * Left null when the parsed reply has no data key.
     */
    private List<DataBean> data;
    private String message;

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
     * One entry of data; a renamed field stays null after parsing rather than raising an error.
     */
    public static class DataBean {

        private String dalxid;
        private String dalx;
        private String cjfs;
        private String dazt;
        private String url;
        private String daname;
        private String dabhgyy;
        private String xybh;

        public String getXybh() {
            return xybh;
        }

        public void setXybh(String xybh) {
            this.xybh = xybh;
        }

        public String getDalxid() {
            return dalxid;
        }

        public void setDalxid(String dalxid) {
            this.dalxid = dalxid;
        }

        public String getDalx() {
            return dalx;
        }

        public void setDalx(String dalx) {
            this.dalx = dalx;
        }

        public String getCjfs() {
            return cjfs;
        }

        public void setCjfs(String cjfs) {
            this.cjfs = cjfs;
        }

        public String getDazt() {
            return dazt;
        }

        public void setDazt(String dazt) {
            this.dazt = dazt;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getDaname() {
            return daname;
        }

        public void setDaname(String daname) {
            this.daname = daname;
        }

        public String getDabhgyy() {
            return dabhgyy;
        }

        public void setDabhgyy(String dabhgyy) {
            this.dabhgyy = dabhgyy;
        }
    }
}
