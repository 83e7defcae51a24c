package com.wellano.chat.carfriend_hj.bean;

/**
 * A received push message, kept in the PushNotice table: id is the server's msgId, time is
 * "yyyy-MM-dd HH:mm:ss", xxzh the account it came for ("888" with none), readed 1 once read.
 */
public class PushNotice {

    private String id;
    private String title;
    private String content;
    private String time;
    private String xxzh;
    private int readed;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setXxzh(String xxzh) {
        this.xxzh = xxzh;
    }

    /**
     * Only the stored value 1 counts as read; 0 or any other value reads as unread.
     */
    public boolean isReaded() {
        return readed == 1;
    }

    /**
     * Takes the table's int as is, while isReaded gives it back as a boolean.
     */
    public void setReaded(int readed) {
        this.readed = readed;
    }

    @Override
    public String toString() {
        return "PushNotice{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", time='" + time + '\'' +
                ", xxzh='" + xxzh + '\'' +
                ", readed=" + readed +
                '}';
    }
}
