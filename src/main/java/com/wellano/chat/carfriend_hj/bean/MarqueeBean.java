/*
 * Models a response envelope with three top-level fields: an int code, an int type and a String
 * message. Its data field is a DataBean, which holds a Total and a list of ResultBean entries.
 * Every field is private and is reached through a getter and setter pair. The nested classes are
 * static, so a DataBean or ResultBean can be built without an outer instance. Total and the list
 * are stored separately, and nothing ties one to the other.
 */
package com.wellano.chat.carfriend_hj.bean;

import java.util.List;

public class MarqueeBean {

    /**
     * This stays null until setData is called, because no default DataBean is created.
     */
    private DataBean data;
    private String message;
    /**
     * type and code are primitive ints and read 0 when never set. An unset code therefore looks
     * the same as a code that really is 0.
     */
    private int type;
    private int code;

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
     * Because this class is static and nested, it needs no MarqueeBean instance and is named as
     * MarqueeBean.DataBean.
     */
    public static class DataBean {

        /**
         * Nothing keeps this equal to Result.size(). Setting Total to 5 with a two-element list
         * keeps both values as given.
         */
        private int Total;
        /**
         * The setter keeps the list reference it receives, so later changes to that list show
         * through getResult. An unset list is null.
         */
        private List<ResultBean> Result;

        public int getTotal() {
            return Total;
        }

        /**
         * The parameter has the same name as the field, so the assignment needs this. to reach the
         * field. Without it, Total would be assigned to itself and the field would stay 0.
         */
        public void setTotal(int Total) {
            this.Total = Total;
        }

        public List<ResultBean> getResult() {
            return Result;
        }

        public void setResult(List<ResultBean> Result) {
            this.Result = Result;
        }

        /**
         * Holds one entry. Compared with HomeInformation, it stores Id as an int and adds XGDATE,
         * Title1 and TemplateStyle.
         */
        public static class ResultBean {

            /**
             * Because Id is an int, an entry whose Id was never set reads 0 instead of null.
             */
            private int Id;
            private String Title;
            private String Content;
            private String Click;
            private String Is_top;
            private String Is_hot;
            private String Idate;
            private String Is_red;
            private String cdate;
            private String Categoryname;
            private String URL;
            private String IMGURL;
            private String CREATEDATESTR;
            private String XGDATE;
            private String Title1;
            private String TemplateStyle;

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public String getContent() {
                return Content;
            }

            public void setContent(String Content) {
                this.Content = Content;
            }

            public String getClick() {
                return Click;
            }

            public void setClick(String Click) {
                this.Click = Click;
            }

            public String getIs_top() {
                return Is_top;
            }

            public void setIs_top(String Is_top) {
                this.Is_top = Is_top;
            }

            public String getIs_hot() {
                return Is_hot;
            }

            public void setIs_hot(String Is_hot) {
                this.Is_hot = Is_hot;
            }

            public String getIdate() {
                return Idate;
            }

            public void setIdate(String Idate) {
                this.Idate = Idate;
            }

            public String getIs_red() {
                return Is_red;
            }

            public void setIs_red(String Is_red) {
                this.Is_red = Is_red;
            }

            public String getCdate() {
                return cdate;
            }

            public void setCdate(String cdate) {
                this.cdate = cdate;
            }

            public String getCategoryname() {
                return Categoryname;
            }

            public void setCategoryname(String Categoryname) {
                this.Categoryname = Categoryname;
            }

            public String getURL() {
                return URL;
            }

            public void setURL(String URL) {
                this.URL = URL;
            }

            public String getIMGURL() {
                return IMGURL;
            }

            public void setIMGURL(String IMGURL) {
                this.IMGURL = IMGURL;
            }

            public String getCREATEDATESTR() {
                return CREATEDATESTR;
            }

            public void setCREATEDATESTR(String CREATEDATESTR) {
                this.CREATEDATESTR = CREATEDATESTR;
            }

            public String getXGDATE() {
                return XGDATE;
            }

            public void setXGDATE(String XGDATE) {
                this.XGDATE = XGDATE;
            }

            public String getTitle1() {
                return Title1;
            }

            public void setTitle1(String Title1) {
                this.Title1 = Title1;
            }

            public String getTemplateStyle() {
                return TemplateStyle;
            }

            public void setTemplateStyle(String TemplateStyle) {
                this.TemplateStyle = TemplateStyle;
            }
        }
    }
}
