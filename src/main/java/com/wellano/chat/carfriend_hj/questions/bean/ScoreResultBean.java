package com.wellano.chat.carfriend_hj.questions.bean;

/**
 * Reply of SubmitExamScore: {message, data:{id}}, where id is the server's record of the result.
 */
public class ScoreResultBean {

    private String message;
    /**
     * Check for null before getId(): a reply that sets no data leaves this field null.
     */
    private DataBean data;

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int id;

        public int getId() {
            return id;
        }
    }
}
