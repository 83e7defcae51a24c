package com.wellano.chat.carfriend_hj.signin.bean;

import java.util.List;

/**
 * The coach-evaluation items: a code, a message and the items, each an int XMID and its name.
 * Gson fills the fields by name. The items are StarPJbean's XMID/XMNAME, but XMID is a number
 * here, and the envelope is CkpjBean's with other entries, so neither class stands for this one.
 */
public class JlPjXmInfoBean {

    private int code;
    private String message;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * XMID is an int, so a JSON value that is not a number fails the whole parse; absent
         * fields stay 0 or null.
         */
        private int XMID;
        private String XMNAME;

        public int getXMID() {
            return XMID;
        }

        public String getXMNAME() {
            return XMNAME;
        }
    }
}
