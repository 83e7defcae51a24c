package com.wellano.chat.carfriend_hj.questions.bean;

import java.util.List;

/**
 * Reply of GetRankingList: {message, data:{result:[...]}}. data is null when the server has no
 * ranking to give; then message tells why.
 */
public class TopBean {

    private String message;
    /**
     * Callers must test this for null before calling getResult(). When it is null, show the
     * message instead.
     */
    private DataBean data;

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        /**
         * One ranked exam: USE_TIME is the time used in whole seconds, as text.
         */
        public static class ResultBean {

            private int USER_ID;
            private String NICKNAME;
            private String JGMC;
            private String HANDIMAGE;
            private int SCORE;
            /**
             * This is text, not a number, so parse it before any arithmetic. For example, "95" is
             * 1 min 35 s.
             */
            private String USE_TIME;

            public int getUSER_ID() {
                return USER_ID;
            }

            public String getNICKNAME() {
                return NICKNAME;
            }

            public String getJGMC() {
                return JGMC;
            }

            public String getHANDIMAGE() {
                return HANDIMAGE;
            }

            public int getSCORE() {
                return SCORE;
            }

            public String getUSE_TIME() {
                return USE_TIME;
            }
        }
    }
}
