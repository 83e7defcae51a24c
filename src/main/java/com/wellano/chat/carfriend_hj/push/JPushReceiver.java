/*
 * Dispatches JPush broadcasts by action in onReceive. On registration it stores the id and, for a
 * logged-in user not already marked bound, sets the flag to "0" and calls uploadBind. Received
 * messages and notifications both go through saveNotice, which stores a PushNotice, raises a
 * counter and posts an EventBus message. An opened notification starts the viewer with the push
 * extras. uploadBind and upRemoveBind set "jpush_bang_ding" to "1", so the next registration
 * broadcast with a logged-in user tries the bind again.
 */
package com.wellano.chat.carfriend_hj.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.wellano.chat.carfriend_hj.BaseCarAppliction;
import com.wellano.chat.carfriend_hj.bean.EventBusMsg;
import com.wellano.chat.carfriend_hj.bean.PushBaseBean;
import com.wellano.chat.carfriend_hj.bean.PushNotice;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.db.dao.PushDao;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.util.TimeRender;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Receives the JPush broadcasts: keeps the registration id ("Registration") and binds it to the
 * logged-in user, stores each message that arrives (PushDao) and counts it ("PushMsg", red dots
 * through "msgShow"), and opens a tapped notification in ShowPushMessgeActivity.
 * "jpush_bang_ding" is "0" while the registration is bound to a user.
 */
public class JPushReceiver extends BroadcastReceiver {

    private static final String TAG = "JPushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
            // The id is stored whether or not a user is logged in.
            String registrationId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            PreferenceUtils.setString("Registration", registrationId);
            // The flag is set before the request, so a repeated registration broadcast does not
            // send a second bind while one is pending. A failed bind sets it back to "1".
            if (!TextUtils.isEmpty(PreferenceUtils.getUserId()) && !PreferenceUtils.getString("jpush_bang_ding").equals("0")) {
                PreferenceUtils.setString("jpush_bang_ding", "0");
                uploadBind(context, registrationId);
            }
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            // Custom messages take the message title and body, notifications their title and
            // alert; both are saved the same way.
            saveNotice(context, bundle.getString(JPushInterface.EXTRA_TITLE),
                    bundle.getString(JPushInterface.EXTRA_MESSAGE), bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            saveNotice(context, bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE),
                    bundle.getString(JPushInterface.EXTRA_ALERT), bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
            Intent show = new Intent(context, ShowPushMessgeActivity.class);
            show.putExtras(bundle);
            // A receiver's context has no activity task, so NEW_TASK is needed to start an
            // activity from it.
            show.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(show);
        }
    }

    /**
     * Keeps the message under the server's msgId (from the extra JSON) for the current account,
     * or "888" when none is logged in, and raises the unread count.
     */
    private void saveNotice(Context context, String title, String content, String extra) {
        String msgId;
        try {
            // A missing or malformed extra makes the current time in milliseconds the id.
            msgId = new JSONObject(extra).getString("msgId");
        } catch (Exception e) {
            msgId = String.valueOf(System.currentTimeMillis());
        }
        String xxzh = PreferenceUtils.getXxzh();
        PushNotice notice = new PushNotice();
        notice.setId(msgId);
        notice.setTitle(title);
        notice.setContent(content);
        notice.setTime(TimeRender.getDateTime());
        notice.setXxzh(TextUtils.isEmpty(xxzh) ? "888" : xxzh);
        // Stored as unread, 0.
        notice.setReaded(0);
        new PushDao(context).addNotice(notice);
        // Each message raises the unread counter by one, for example from 3 to 4.
        PreferenceUtils.setInt("PushMsg", PreferenceUtils.getInt("PushMsg") + 1);
        EventBusMsg msg = new EventBusMsg();
        msg.setMsg("msgShow");
        EventBus.getDefault().post(msg);
    }

    /**
     * Binds the registration id to the logged-in user on the push server; when that fails the
     * next login tries again.
     */
    public static void uploadBind(Context context, String registrationId) {
        PushBaseBean bean = new PushBaseBean();
        bean.setUserId(PreferenceUtils.getUserId());
        bean.setChannelId(registrationId);
        bean.setJgid(PreferenceUtils.getJgid());
        // Saving and reading the bean back means the request uses the stored bean, including its
        // xxzh, which is not set here.
        PreferenceUtils.savePushBaseInfo(context, bean);
        bean = PreferenceUtils.getPushBaseInfo(context);
        Map<String, String> map = new HashMap<String, String>();
        map.put("userid", bean.getUserId());
        map.put("registrationid", bean.getChannelId());
        map.put("jgid", bean.getJgid());
        map.put("xxzh", bean.getXxzh());
        AsyRequestData.post(pushUrl() + "/API/BindJPush", map, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String result) {
                try {
                    // A code other than "0", or a reply that cannot be parsed, marks the user
                    // unbound so that a later registration broadcast binds again.
                    if (!new JSONObject(result).getString("code").equals("0")) {
                        PreferenceUtils.setString("jpush_bang_ding", "1");
                    }
                } catch (Exception e) {
                    PreferenceUtils.setString("jpush_bang_ding", "1");
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                Log.d(TAG, "uploadBind: " + errorMessage);
                PreferenceUtils.setString("jpush_bang_ding", "1");
            }
        });
    }

    /**
     * Unbinds the registration id from the user who logs out; the next login binds it again.
     */
    public static void upRemoveBind(String registrationId) {
        // Marked unbound before the request, whatever the unbind's outcome.
        PreferenceUtils.setString("jpush_bang_ding", "1");
        PushBaseBean bean = PreferenceUtils.getPushBaseInfo(BaseCarAppliction.getContext());
        Map<String, String> map = new HashMap<String, String>();
        // The user id comes from the saved push info, while the registration id is the caller's.
        map.put("userid", bean.getUserId());
        map.put("registrationid", registrationId);
        AsyRequestData.post(pushUrl() + "/API/UnBindJPush", map, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String result) {
                Log.d(TAG, "upRemoveBind: " + result);
            }

            @Override
            public void onFailure(String errorMessage) {
                Log.d(TAG, "upRemoveBind: " + errorMessage);
            }
        });
    }

    private static String pushUrl() {
        // GlobalParameter.isDebug selects the test push server.
        return GlobalParameter.isDebug ? GlobalParameter.pushTestUrl : GlobalParameter.pushUrl;
    }
}
