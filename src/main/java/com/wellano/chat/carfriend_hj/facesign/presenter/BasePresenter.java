/*
 * Holds a presenter's view behind a WeakReference, so the presenter does not keep its activity
 * reachable. attachView must run before getView, and callers check isViewAttached first because
 * the referent can be cleared at any time.
 */
package com.wellano.chat.carfriend_hj.facesign.presenter;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class BasePresenter<T> {

    protected Reference<T> mViewRef;

    /**
     * 关联View
     */
    public void attachView(T view) {
        mViewRef = new WeakReference<>(view);

    }

    /**
     * 获取View
     */
    protected T getView() {
        return mViewRef.get();
    }

    /**
     * 查看mvp是否关联activity或者fragment
     */
    public boolean isViewAttached() {
        return mViewRef != null && mViewRef.get() != null;
    }

    /**
     * 断开视图关联
     */
    public void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }

}
