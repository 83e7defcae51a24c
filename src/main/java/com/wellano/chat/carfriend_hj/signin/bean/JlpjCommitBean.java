package com.wellano.chat.carfriend_hj.signin.bean;

/**
 * The answer to an evaluation commit. Gson reads the code as a string, whether the server sends
 * 0 or "0".
 */
public class JlpjCommitBean {

    /**
     * A missing code leaves null here; "0".equals(code) still works then.
     */
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
