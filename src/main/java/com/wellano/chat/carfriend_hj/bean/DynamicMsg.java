/*
 * Carries one message's author, comment count, time, source and text as plain strings, each filled
 * through a setter. Of these fields, only userName and content have getters.
 */
package com.wellano.chat.carfriend_hj.bean;

/**
 * A dynamic (tucao) message that a booking shares: who wrote it, when, from where and its text.
 */
public class DynamicMsg {

    private String nickname;
    private String userName;
    /**
     * Held as text like the other fields, so no number is parsed here.
     */
    private String commentCount;
    private String issueTime;
    private String from;
    private String content;

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public void setIssueTime(String issueTime) {
        this.issueTime = issueTime;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
