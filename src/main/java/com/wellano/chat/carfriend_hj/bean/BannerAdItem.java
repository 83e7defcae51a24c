package com.wellano.chat.carfriend_hj.bean;

/**
 * One banner ad: id is reported with clicks and view time, url is the page a tap opens ("#" for
 * none), imgurl the picture the banner shows.
 */
public class BannerAdItem {

    /**
     * The fields have only getters, so they are filled when a reply is parsed, not through
     * setters.
     */
    private String id;
    private String url;
    private String imgurl;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getImgurl() {
        return imgurl;
    }
}
