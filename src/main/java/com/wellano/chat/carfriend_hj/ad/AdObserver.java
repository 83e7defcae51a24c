/*
 * Callback that receives an ad type and its new open state.
 */
package com.wellano.chat.carfriend_hj.ad;

/**
 * Description:广告的观察者
 */
public interface AdObserver {
    public void onChangeAdState(String type, boolean isOpen);
}
