package com.wellano.chat.carfriend_hj.bean;

import java.util.List;

/**
 * Reply of /ad/GetPageAdview_jucheyou: the banner ads are in data.
 */
public class BannerAd {

    /**
     * Null when the reply carries no data.
     */
    private List<BannerAdItem> data;

    public List<BannerAdItem> getData() {
        return data;
    }
}
