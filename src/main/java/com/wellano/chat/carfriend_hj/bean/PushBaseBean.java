package com.wellano.chat.carfriend_hj.bean;

/**
 * What the push binding uploads: the user, the push registration (channelId), the school (jgid)
 * and the student account (xxzh).
 */
public class PushBaseBean {

    /**
     * All four values are strings and stay null until set; this class checks none of them.
     */
    private String userId;
    /**
     * channelId ties the upload to this device's push registration, next to the user, school and
     * student account.
     */
    private String channelId;
    private String jgid;
    private String xxzh;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getJgid() {
        return jgid;
    }

    public void setJgid(String jgid) {
        this.jgid = jgid;
    }

    public String getXxzh() {
        return xxzh;
    }

    public void setXxzh(String xxzh) {
        this.xxzh = xxzh;
    }
}
