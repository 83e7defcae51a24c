/*
 * Retrofit GET of banner ads for the given adtype query value, delivered as an Rx Observable of
 * BannerAd.
 */
package com.wellano.chat.carfriend_hj.network.netservice;

import com.wellano.chat.carfriend_hj.bean.BannerAd;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface BannerAdService {
    @GET("/ad/GetPageAdview_jucheyou")
    Observable<BannerAd> getData(@Query("adtype") String adtype);
}
