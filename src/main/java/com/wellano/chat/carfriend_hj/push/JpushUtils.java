package com.wellano.chat.carfriend_hj.push;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.wellano.chat.carfriend_hj.BaseCarAppliction;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The count of unread push messages (pref "PushMsg", raised by JPushReceiver, shown as the red
 * dots) and the way from a message classify of the message centre to its list.
 */
public class JpushUtils {

    /**
     * The messages have been seen: the count goes to 0 and the notifications are removed.
     */
    public static void clearMsg() {
        // Both steps are needed: the pref drives the red dots, while the notifications stay in the
        // system bar until JPush is told to clear them.
        PreferenceUtils.setInt("PushMsg", 0);
        JPushInterface.clearAllNotifications(BaseCarAppliction.getContext());
    }

    /**
     * Unread push messages, for the badge of the home title.
     */
    public static int getMsgHome() {
        return PreferenceUtils.getInt("PushMsg");
    }

    /**
     * Classify "1" holds the driving school's messages (MsgStudyWarnActivity, titled with the
     * school's name like its row); any other classify lists the push messages received here.
     */
    public static void startSelectActivity(Activity activity, String classifyId) {
        Intent intent;
        if ("1".equals(classifyId)) {
            intent = new Intent(activity, MsgStudyWarnActivity.class);
            intent.putExtra("MsgClassifyId", classifyId);
            // The school's name from the preferences wins. Only when it is empty is the cached
            // classify list searched, and that search can itself give "".
            intent.putExtra("MsgClassifyName", TextUtils.isEmpty(PreferenceUtils.getJxmc())
                    ? getClassifyName(classifyId) : PreferenceUtils.getJxmc());
        } else {
            intent = new Intent(activity, PushMsgListActivity.class);
        }
        activity.startActivity(intent);
    }

    /**
     * CLASSIFYNAME of a classify in the message centre's cached list, or "" when not there.
     */
    private static String getClassifyName(String classifyId) {
        try {
            // A cached value that does not parse as {data:[...]} ends in the catch below, so the
            // result is "" and no exception reaches the caller.
            JSONArray classifies = new JSONObject(PreferenceUtils.getString("PUSHMSGCLASSIFY")).getJSONArray("data");
            for (int i = 0; i < classifies.length(); i++) {
                JSONObject classify = classifies.getJSONObject(i);
                // optString turns a numeric CLASSIFYID such as 1 into "1", so numbers and strings
                // in the cache both match.
                if (classifyId.equals(classify.optString("CLASSIFYID"))) {
                    return classify.optString("CLASSIFYNAME");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
