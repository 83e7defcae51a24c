/*
 * Splash screen that initialises push, the device id, location updates, the push database, app
 * info and feedback sync in onCreate, then posts GO_HOME to myHandler to open MainActivity after a
 * delay. myHandler maps message codes to the next screen and finishes the splash each time. A back
 * press cancels the pending GO_HOME. The waitingOnRestart flag, set at the end of each onResume,
 * makes any later onRestart or onResume go straight to MainActivity through jumpWhenCanClick.
 */
package com.wellano.chat.carfriend_hj;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocationClient;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.db.dao.PushDao;
import com.wellano.chat.carfriend_hj.home.AppInfoProvider;
import com.wellano.chat.carfriend_hj.login.LoginActivity;
import com.wellano.chat.carfriend_hj.util.DeviceUtils;
import com.wellano.chat.carfriend_hj.util.LocationListener;
import com.wellano.chat.carfriend_hj.util.Logger;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

public class SplashActivity extends Activity {
    private final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Delay in milliseconds before the GO_HOME message is handled.
     */
    private static final long SPLASH_DELAY_MILLIS = 3000;

    private SharedPreferences sharedPreferences;
    private int maxSize = 20 * 1024 * 1024;
    private boolean isfirst = true;

    private LocationListener mLocationlistener;

    private FeedbackAgent agent;
    private AMapLocationClient aMapLocationClient;

    private Context mContext;
    /**
     * Message codes for myHandler; onCreate posts only GO_HOME, while GO_LOGIN and GO_GUIDE open
     * the login and guide screens when sent.
     */
    private static final int GO_HOME = 1000;
    private static final int GO_GUIDE = 1001;
    private static final int GO_LOGIN = 1002;
    @SuppressLint("HandlerLeak")
    public Handler myHandler = new Handler() {
        // Every branch finishes the splash after starting the next screen, so back from that
        // screen does not return here.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_HOME:
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                    break;
                case GO_LOGIN:
                    LoginActivity.lanuch(SplashActivity.this, LoginActivity.class);
                    finish();
                    break;
                case GO_GUIDE:
                    GuideActivtiy.lanuch(SplashActivity.this, GuideActivtiy.class);
                    finish();
                    break;
            }
        }
    };

    /**
     * False until the first onResume ends. After that, every return to the foreground takes the
     * jump to MainActivity.
     */
    public boolean waitingOnRestart = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this.getApplicationContext();
        // 友盟设置
        MobclickAgent.updateOnlineConfig(mContext);
        MobclickAgent.setDebugMode(false);
        setContentView(R.layout.splash_layout);

        JPushInterface.init(this);
        DeviceUtils.setOnlyId(this);
        
        mLocationlistener = new LocationListener();
        aMapLocationClient = new AMapLocationClient(this.getApplicationContext());
        aMapLocationClient.setLocationOption(mLocationlistener.initLocationOptions());
        aMapLocationClient.setLocationListener(mLocationlistener);
        // The client is built on the application context, and LocationListener supplies both the
        // options and the callback for location updates.
        aMapLocationClient.startLocation();

        // 推送数据库初始化
        new PushDao(this.getApplicationContext());

        isfirst = PreferenceUtils.getBoolean("isfirst");
        init();
        agent = new FeedbackAgent(getApplicationContext());
        agent.sync();
        // This delayed message is the normal way out of the splash; onBackPressed removes it.
        myHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
    }

    /**
     * Only defers, by setting the flag, when the window lacks focus and the flag is still false;
     * otherwise it opens MainActivity at once. Both callers invoke it only when the flag is
     * already true, so they always take the second path.
     */
    private void jumpWhenCanClick() {
        if (!this.hasWindowFocus() && !waitingOnRestart) {
            waitingOnRestart = true;
        } else {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (waitingOnRestart) {
            jumpWhenCanClick();
        }
    }

    private void init() {
        // Overwrites GlobalParameter.packageName with a fixed value and turns logging on or off
        // from the debug flag, before any later Logger calls.
        GlobalParameter.packageName = "com.wellano.chat.carfriend";
        Logger.setLogState(GlobalParameter.isDebug);
        
        new AppInfoProvider(mContext);
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SplashActivity"); // 统计页面
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
        if (waitingOnRestart) {
            jumpWhenCanClick();
        }
        // Example: on the first resume the flag is false, so there is no jump and it becomes true;
        // on a later onRestart or onResume the flag is true, so jumpWhenCanClick opens
        // MainActivity and finishes.
        waitingOnRestart = true;
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashActivity");
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    @Override
    public void onBackPressed() {
        // Removing the message before super prevents the handler from opening MainActivity three
        // seconds after the user has already backed out.
        myHandler.removeMessages(GO_HOME);
        super.onBackPressed();
    }
}
