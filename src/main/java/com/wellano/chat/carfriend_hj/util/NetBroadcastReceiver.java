/*
 * On each connectivity-change broadcast, reads the current state through NetUtil.getNetWorkState
 * and passes it to the listener held in BaseFragmentActivity's static field. Broadcasts with other
 * actions are ignored, and the change is dropped when no listener is set.
 */
package com.wellano.chat.carfriend_hj.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;

/**
 * Receives the connectivity broadcast and hands the new state (see NetUtil.getNetWorkState) to
 * the screen that BaseFragmentActivity.evevt holds.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            int netWorkState = NetUtil.getNetWorkState(context);
            NetEvevt evevt = BaseFragmentActivity.evevt;
            if (evevt != null) {
                evevt.onNetChange(netWorkState);
            }
        }
    }

    /**
     * netMobile receives one of NetUtil's codes: -1, 0 or 1.
     */
    public interface NetEvevt {
        void onNetChange(int netMobile);
    }
}
