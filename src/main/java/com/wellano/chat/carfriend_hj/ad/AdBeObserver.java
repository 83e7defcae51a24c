/*
 * Keeps one process-wide list of ad observers and pushes ad on/off changes to them. The list and
 * the ad flag are static, so every caller of getInstance shares the same state. Views register
 * through addObserver. setAdState records the new flag and then calls each observer's
 * onChangeAdState in the order they were added. removeAllObservers empties the list.
 */
package com.wellano.chat.carfriend_hj.ad;

import com.wellano.chat.carfriend_hj.util.Logger;

import java.util.ArrayList;

/**
 * Description:管理广告的观察者
 */
public class AdBeObserver implements AdviewObservable {
    private static final String TAG = "AdBeObserver";
    //定义观察这的集合
    private static ArrayList<AdObserver> observerList = new ArrayList<AdObserver>();
    //定义单例
    private static AdBeObserver mInstance = new AdBeObserver();
    //定义广告开关默认为true
    private static boolean adOpen = true;

    /**
     * 设置广告的开关
     *
     * @param isOpen:开关的状态
     */
    public static void setAdOpen(boolean isOpen) {
        adOpen = isOpen;
    }

    //定义私有的构造方法
    private AdBeObserver() {

    }

    /**
     * 获取该类对象
     */
    public static AdBeObserver getInstance() {
        if (mInstance == null) {
            mInstance = new AdBeObserver();
        }
        return mInstance;
    }

    /**
     * 添加观察者
     */
    @Override
    public void addObserver(AdObserver observer) {
        // Null and already-registered observers are skipped, so adding the same view twice still
        // gives one callback per notification.
        if (observer != null && !observerList.contains(observer)) {
            Logger.i(TAG, "addObserver");
            observerList.add(observer);
        }
        Logger.i(TAG, "observer 大小:" + observerList.size());
    }

    /**
     * 删除观察者
     */
    @Override
    public void deleteObserver(AdObserver observer) {
        if (observer != null) {
            observerList.remove(observer);
        }
    }

    /**
     * 通结观察者
     *
     * @param isOpen:为是否开启的状态
     */
    @Override
    public void notifyObservers(String type, boolean isOpen) {
        Logger.i(TAG, "observer 大小:" + observerList.size());
        // Observers are called synchronously on the caller's thread, in the order they were added.
        for (AdObserver observer : observerList) {
            Logger.i(TAG, "notifyObservers 广告状态:" + isOpen);
            observer.onChangeAdState(type, isOpen);
        }
    }

    /**
     * 设置广告状态
     *
     * @param isOpen:开关的状态
     */
    public void setAdState(String type, boolean isOpen) {
        adOpen = isOpen;
        notifyObservers(type, isOpen);
    }

    @Override
    public void removeAllObservers() {
        Logger.i(TAG, "清除所有观察者");
        observerList.clear();

    }

}
