/*
 * Base for home-screen sections built on a container view and an activity; the constructor runs
 * findViews, init and setListener in that order.
 */
package com.wellano.chat.carfriend_hj.home;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

public abstract class HomeBase {
    protected ViewGroup mViewContainer;
    protected Activity mActivity;
    protected static Context mContext;

    public HomeBase(ViewGroup rootView, Activity activity) {
        if (mContext == null) mContext = activity.getApplicationContext();
        this.mViewContainer = rootView;
        this.mActivity = activity;
        // These hooks run inside this constructor, before any subclass field initialisers, so
        // those fields still hold their defaults here.
        findViews();
        init();
        setListener();
    }

    // 为控件动态赋值
    protected abstract void init();

    // 为控件设置监听器
    protected abstract void setListener();

    // 用于找到放置在容器中的视图
    protected abstract void findViews();
}
