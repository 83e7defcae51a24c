/*
 * Stand-in for the JPush SDK's BasicPushNotificationBuilder: the notification style (status bar
 * icon, flags, defaults) that the app hands to JPushInterface.
 */
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
