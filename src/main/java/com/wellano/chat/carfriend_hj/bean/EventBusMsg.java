package com.wellano.chat.carfriend_hj.bean;

/**
 * The EventBus message the screens pass to each other: msg names the event, code carries a value
 * for it (the WeChat authorization code of "wxcode"), conmentInfo the post a detail screen changed.
 */
public class EventBusMsg {

    /**
     * Receivers tell events apart by comparing msg, so the sender and the receiver must use the
     * same text.
     */
    private String msg;
    private String code;
    /**
     * The changed post travels with the message itself, so the receiver needs no second lookup.
     */
    private PostConmentInfo conmentInfo;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public PostConmentInfo getConmentInfo() {
        return conmentInfo;
    }

    public void setConmentInfo(PostConmentInfo conmentInfo) {
        this.conmentInfo = conmentInfo;
    }
}
