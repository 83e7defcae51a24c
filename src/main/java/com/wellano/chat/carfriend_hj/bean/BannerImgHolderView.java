/*
 * Shows one banner ad's picture stretched to fill its page. createView must run before UpdateUI,
 * which loads the image into the view it made, so each holder serves a single page.
 */
package com.wellano.chat.carfriend_hj.bean;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.wellano.chat.carfriend_hj.banner.holder.Holder;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Banner page: one picture that fills the page, loaded from the ad's image address.
 */
public class BannerImgHolderView implements Holder<BannerAdItem> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, BannerAdItem data) {
        ImageLoader.getInstance().displayImage(data.getImgurl(), imageView);
    }
}
