package com.wellano.chat.carfriend_hj.video.bean;

/**
 * One item of an opened group in the syllabus/guide list.
 */
public class News {

    /**
     * Both fields stay null until their setters are called.
     */
    private String newsTitle;
    private String newsBody;

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public void setNewsBody(String newsBody) {
        this.newsBody = newsBody;
    }
}
