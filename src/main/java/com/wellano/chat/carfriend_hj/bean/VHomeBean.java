package com.wellano.chat.carfriend_hj.bean;

/**
 * Reply of /videoApiNew/SpPlay/GetIndexInfo: code 0 on success, data the student's video course
 * state for one subject.
 */
public class VHomeBean {

    private int code;
    private DataBean data;

    /**
     * Success is 0; read data only then.
     */
    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * KM is the subject, WCXS and ZXS the finished and total hours, ZHPF the overall score;
     * AlertType ("0".."3") says how AlertMessage is shown.
     */
    public static class DataBean {

        /**
         * All values arrive as text, so WCXS and ZXS must be parsed before hours are compared or
         * summed, e.g. "12" of "20".
         */
        private String KM;
        private String WCXS;
        private String ZXS;
        private String ZHPF;
        private String Message;
        private String ModuleName;
        private String ModuleRemark;
        private String AlertType;
        private String AlertMessage;

        public String getKM() {
            return KM;
        }

        public String getWCXS() {
            return WCXS;
        }

        public String getZXS() {
            return ZXS;
        }

        public String getZHPF() {
            return ZHPF;
        }

        public String getMessage() {
            return Message;
        }

        public String getModuleName() {
            return ModuleName;
        }

        public String getModuleRemark() {
            return ModuleRemark;
        }

        public String getAlertType() {
            return AlertType;
        }

        public String getAlertMessage() {
            return AlertMessage;
        }
    }
}
