/*
 * Nested data holder for a response with an int code, a message, an int type and a data object.
 * The data object holds an int Total and a list of ResultBean records, and each record is a flat
 * set of int and String fields with plain getters and setters. Nothing here checks, converts or
 * derives values, so a field keeps whatever its setter was last given: null for unset strings and
 * 0 for unset ints.
 */
package com.wellano.chat.carfriend_hj.bean;

import java.util.List;

public class ClassDescribeBean {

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
     * Static so it can be created without an outer ClassDescribeBean instance.
     */
    public static class DataBean {

        /**
         * Stored separately from Result; no code here ties Total to the size of the list, so the
         * two may differ.
         */
        private int Total;
        private List<ResultBean> Result;

        public int getTotal() {
            return Total;
        }

        public void setTotal(int Total) {
            this.Total = Total;
        }

        /**
         * Returns the stored list reference itself, so changes to the returned list show up in
         * this bean; it is null until set.
         */
        public List<ResultBean> getResult() {
            return Result;
        }

        public void setResult(List<ResultBean> Result) {
            this.Result = Result;
        }

        /**
         * Flat record whose fields ID, BXLXID, SFXJ, JZLXID and XLCXID are ints and whose other
         * fields are Strings. The int fields read 0 when never set, so 0 cannot be told apart from
         * a missing value, while unset strings read null.
         */
        public static class ResultBean {

            private int ID;
            /**
             * A String even though its name ends in ID like the int fields; TSFWID is a String
             * too, so the suffix does not tell the type.
             */
            private String JGID;
            private String BXIMG;
            private int BXLXID;
            private String JG;
            private String YHJG;
            /**
             * A separate field from LCSJ: getLcsjName and setLcsjName reach this one, getLCSJ and
             * setLCSJ reach the other, and setting one never changes the other.
             */
            private String LcsjName;
            private String SHRQ;
            private String YCXS;
            private String ZZFW;
            private String JXSL;
            private String XLC;
            private String JXMJ;
            /**
             * An int, while the similar-looking SFYX is a String, so SFXJ is read with a numeric
             * compare and SFYX with equals.
             */
            private int SFXJ;
            /**
             * The String XLCX and the int XLCXID are independent fields; setting one does not
             * update the other, and the same holds for JZLX and JZLXID.
             */
            private String XLCX;
            private String XQTP;
            private String BMBX;
            private int JZLXID;
            private String SFYX;
            private String LOGOPIC;
            private String JXNAME;
            private String BXMC;
            private String CXMC;
            private String TSFWID;
            private String BMRS;
            private String LCSJ;
            private int XLCXID;
            private String ZFFS;
            private String YHHD;
            private String BZ;
            private String BXJS;
            private String JLFP;
            private String JZLX;
            private String HDJSRQ;

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public String getJGID() {
                return JGID;
            }

            public void setJGID(String JGID) {
                this.JGID = JGID;
            }

            public String getBXIMG() {
                return BXIMG;
            }

            public void setBXIMG(String BXIMG) {
                this.BXIMG = BXIMG;
            }

            public int getBXLXID() {
                return BXLXID;
            }

            public void setBXLXID(int BXLXID) {
                this.BXLXID = BXLXID;
            }

            public String getJG() {
                return JG;
            }

            public void setJG(String JG) {
                this.JG = JG;
            }

            public String getYHJG() {
                return YHJG;
            }

            public void setYHJG(String YHJG) {
                this.YHJG = YHJG;
            }

            /**
             * Reaches the LCSJ field declared near the end of the list, not LcsjName.
             */
            public String getLCSJ() {
                return LCSJ;
            }

            public void setLCSJ(String LCSJ) {
                this.LCSJ = LCSJ;
            }

            public String getSHRQ() {
                return SHRQ;
            }

            public void setSHRQ(String SHRQ) {
                this.SHRQ = SHRQ;
            }

            public String getYCXS() {
                return YCXS;
            }

            public void setYCXS(String YCXS) {
                this.YCXS = YCXS;
            }

            public String getZZFW() {
                return ZZFW;
            }

            public void setZZFW(String ZZFW) {
                this.ZZFW = ZZFW;
            }

            public String getJXSL() {
                return JXSL;
            }

            public void setJXSL(String JXSL) {
                this.JXSL = JXSL;
            }

            public String getXLC() {
                return XLC;
            }

            public void setXLC(String XLC) {
                this.XLC = XLC;
            }

            public String getJXMJ() {
                return JXMJ;
            }

            public void setJXMJ(String JXMJ) {
                this.JXMJ = JXMJ;
            }

            public int getSFXJ() {
                return SFXJ;
            }

            public void setSFXJ(int SFXJ) {
                this.SFXJ = SFXJ;
            }

            public String getXLCX() {
                return XLCX;
            }

            public void setXLCX(String XLCX) {
                this.XLCX = XLCX;
            }

            public String getXQTP() {
                return XQTP;
            }

            public void setXQTP(String XQTP) {
                this.XQTP = XQTP;
            }

            public String getBMBX() {
                return BMBX;
            }

            public void setBMBX(String BMBX) {
                this.BMBX = BMBX;
            }

            public String getLcsjName() {
                return LcsjName;
            }

            /**
             * Assigns without this because the parameter's lowercase first letter keeps it from
             * shadowing LcsjName.
             */
            public void setLcsjName(String lcsjName) {
                LcsjName = lcsjName;
            }

            public int getJZLXID() {
                return JZLXID;
            }

            public void setJZLXID(int JZLXID) {
                this.JZLXID = JZLXID;
            }

            public String getSFYX() {
                return SFYX;
            }

            public void setSFYX(String SFYX) {
                this.SFYX = SFYX;
            }

            public String getLOGOPIC() {
                return LOGOPIC;
            }

            public void setLOGOPIC(String LOGOPIC) {
                this.LOGOPIC = LOGOPIC;
            }

            public String getJXNAME() {
                return JXNAME;
            }

            public void setJXNAME(String JXNAME) {
                this.JXNAME = JXNAME;
            }

            public String getBXMC() {
                return BXMC;
            }

            public void setBXMC(String BXMC) {
                this.BXMC = BXMC;
            }

            public String getCXMC() {
                return CXMC;
            }

            public void setCXMC(String CXMC) {
                this.CXMC = CXMC;
            }

            public String getTSFWID() {
                return TSFWID;
            }

            public void setTSFWID(String TSFWID) {
                this.TSFWID = TSFWID;
            }

            public String getBMRS() {
                return BMRS;
            }

            public void setBMRS(String BMRS) {
                this.BMRS = BMRS;
            }

            /**
             * Returns 0 when never set, the same as an explicit 0.
             */
            public int getXLCXID() {
                return XLCXID;
            }

            public void setXLCXID(int XLCXID) {
                this.XLCXID = XLCXID;
            }

            public String getZFFS() {
                return ZFFS;
            }

            public void setZFFS(String ZFFS) {
                this.ZFFS = ZFFS;
            }

            public String getYHHD() {
                return YHHD;
            }

            public void setYHHD(String YHHD) {
                this.YHHD = YHHD;
            }

            public String getBZ() {
                return BZ;
            }

            public void setBZ(String BZ) {
                this.BZ = BZ;
            }

            public String getBXJS() {
                return BXJS;
            }

            public void setBXJS(String BXJS) {
                this.BXJS = BXJS;
            }

            public String getJLFP() {
                return JLFP;
            }

            public void setJLFP(String JLFP) {
                this.JLFP = JLFP;
            }

            public String getJZLX() {
                return JZLX;
            }

            public void setJZLX(String JZLX) {
                this.JZLX = JZLX;
            }

            public String getHDJSRQ() {
                return HDJSRQ;
            }

            public void setHDJSRQ(String HDJSRQ) {
                this.HDJSRQ = HDJSRQ;
            }
        }
    }
}
