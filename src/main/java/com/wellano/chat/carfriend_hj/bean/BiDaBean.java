/*
 * Nested data holder for a response that carries an int code, a message, an int type and a data
 * object. The data object holds an Href, an int Type and a list of SelectListBean entries, each
 * with a title, an int type, an Href and a phone number. All members are plain accessors with no
 * checks or derived values.
 */
package com.wellano.chat.carfriend_hj.bean;

import java.util.List;

public class BiDaBean {

    /**
     * Stays null until setData is called; nothing here creates a default DataBean.
     */
    private DataBean data;
    private int code;
    private String message;
    private int type;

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
     * Static so it can be created without an outer BiDaBean instance; its Type is separate from
     * the outer type field.
     */
    public static class DataBean {

        private String Href;
        private List<SelectListBean> SelectList;
        private int Type;

        public int getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public String getHref() {
            return Href;
        }

        public void setHref(String Href) {
            this.Href = Href;
        }

        /**
         * Returns the stored list reference itself, so changes to the returned list show up in
         * this bean; it is null until set.
         */
        public List<SelectListBean> getSelectList() {
            return SelectList;
        }

        public void setSelectList(List<SelectListBean> SelectList) {
            this.SelectList = SelectList;
        }

        /**
         * Static nested entry type; each entry keeps its own Type, apart from the Type of the
         * enclosing DataBean.
         */
        public static class SelectListBean {

            private String Title;
            private int Type;
            private String Href;
            /**
             * Held as a String, so leading zeros and other characters are kept exactly as given.
             */
            private String PhoneNum;

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public int getType() {
                return Type;
            }

            public void setType(int Type) {
                this.Type = Type;
            }

            public String getHref() {
                return Href;
            }

            public void setHref(String Href) {
                this.Href = Href;
            }

            public String getPhoneNum() {
                return PhoneNum;
            }

            public void setPhoneNum(String PhoneNum) {
                this.PhoneNum = PhoneNum;
            }
        }
    }
}
