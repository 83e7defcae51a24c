/*
 * Turns share SDK callbacks into Handler messages for the host: SHARE_SUCCESS on success,
 * SHARE_FAIL on error and SHARE_CANCEL on cancel. Success and error are reported only for
 * platforms outside a fixed exclusion list, and success on WEIXIN_FAVORITE is never reported.
 * Cancel is reported for every platform. The handler is held weakly, so it must still exist when a
 * callback arrives.
 */
package com.wellano.chat.carfriend_hj.listener;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;

public class ShareListener implements UMShareListener {
    public static final int SHARE_SUCCESS = 111;
    public static final int SHARE_FAIL = 112;
    public static final int SHARE_CANCEL = 113;
    private WeakReference<Activity> mActivity;
    private WeakReference<Handler> mHandler;

    public ShareListener(Activity activity, Handler mHandler) {
        mActivity = new WeakReference<Activity>(activity);
        this.mHandler = new WeakReference<Handler>(mHandler);
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        // Matched by enum name, so this platform is skipped before the exclusion list is checked.
        if (platform.name().equals("WEIXIN_FAVORITE")) {
            // 微信收藏不发送分享成功消息
        } else {
            // The same twelve platforms are excluded in onError.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST

                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {

                Message message = new Message();
                // 111 equals SHARE_SUCCESS, and only this what value reaches the handler.
                int what = 111;
                message.what = what;
                mHandler.get().sendEmptyMessage(what);
            }
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                && platform != SHARE_MEDIA.EMAIL
                && platform != SHARE_MEDIA.FLICKR
                && platform != SHARE_MEDIA.FOURSQUARE
                && platform != SHARE_MEDIA.TUMBLR
                && platform != SHARE_MEDIA.POCKET
                && platform != SHARE_MEDIA.PINTEREST

                && platform != SHARE_MEDIA.INSTAGRAM
                && platform != SHARE_MEDIA.GOOGLEPLUS
                && platform != SHARE_MEDIA.YNOTE
                && platform != SHARE_MEDIA.EVERNOTE) {
            // 112 equals SHARE_FAIL. It is sent before the error is logged.
            int what = 112;
            mHandler.get().sendEmptyMessage(what);
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        // 113 equals SHARE_CANCEL, sent for every platform without filtering.
        int what = 113;
        mHandler.get().sendEmptyMessage(what);
    }
}
