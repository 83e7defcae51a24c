/*
 * Hosts the app's four bottom tabs, each backed by a fragment that is found by tag or created on
 * first use, then swapped into home_content by hiding the previous one and showing the new one.
 * onCreate sets the JPush notification style, registers with EventBus and a connectivity receiver
 * (both released in onDestroy), wires the tab bar, checks for an update, selects the starting tab
 * and logs in again from stored credentials. EventBus messages toggle the red unread badge, whose
 * first state comes from the stored PushMsg count. Back must be pressed twice within two seconds
 * to finish.
 */
package com.wellano.chat.carfriend_hj;

import android.app.Activity;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.wellano.chat.carfriend_hj.ad.BaiAdview;
import com.wellano.chat.carfriend_hj.bean.EventBusMsg;
import com.wellano.chat.carfriend_hj.clubgroup.ClubFragment;
import com.wellano.chat.carfriend_hj.home.HomeFragment;
import com.wellano.chat.carfriend_hj.home.MineFragment;
import com.wellano.chat.carfriend_hj.home.WebSchoolRegistFragment;
import com.wellano.chat.carfriend_hj.login.LoginUtil;
import com.wellano.chat.carfriend_hj.update.CheckVersionTask;
import com.wellano.chat.carfriend_hj.util.BingUtils;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.http.okhttp.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
    private RelativeLayout mineLayout, homeLayout, serviceLayout, applyLayout;
    /**
     * Icons and labels are matched to tabs 0–3 by suffix minus one (home, apply, club, mine), and
     * setImagenor and setTabSelection switch them between the normal and pressed looks.
     */
    private ImageView home_image1, apply_image2, service_image3, mine_image4;
    private TextView tvHomeTab1, tvHomeTab2, tvHomeTab3, tvHomeTab4;
    /**
     * Red badge on the tab bar, shown when the stored PushMsg count is above 0 or after a
     * "msgShow" event, and hidden by "msgHide".
     */
    private TextView tvRedTab;
    /**
     * Read in onCreate from home_text_defaul and base_color before the first setTabSelection,
     * which paints the labels with them.
     */
    private int selectColor, defaultColor;
    /**
     * Tab fragments live under fixed tags: home, apply, club and activity_setting. setTabSelection
     * re-reads them from the FragmentManager on every switch rather than trusting these fields.
     */
    private HomeFragment homeFragment;//首页
    private MineFragment settingFragment;//我的
    private WebSchoolRegistFragment webSchoolRegistFragment;
    private ClubFragment clubFragment;//俱乐部

    // 模块声明保存当前选择模块
    private int selindex = 0;
    /**
     * Bundle key under which onSaveInstanceState stores selindex.
     */
    private static final String PRV_SELINDEX = "PREV_SELINDEX";
    public Activity mMainAcvity;
    /**
     * Fragment now shown in home_content. changletab hides it on the next switch and then replaces
     * it.
     */
    private Fragment currentFragment;//当前显示的Fragment
    private LinearLayout activity_mainactivity_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BaiAdview.initAdControl(this);
        // Paired with unregister in onDestroy, so EventBus drops this activity once it is
        // destroyed.
        EventBus.getDefault().register(this);
        mMainAcvity = this;
        setContentView(R.layout.activity_main);
        setStyleBasic();
        cookiePersistor = new SharedPrefsCookiePersistor(getApplicationContext());
        // Must be set before setTabSelection, which uses it for every tag lookup and transaction.
        fragmentManager = getSupportFragmentManager();
        if (savedInstanceState != null) {
            homeFragment = (HomeFragment) fragmentManager
                    .findFragmentByTag("home");
            webSchoolRegistFragment = (WebSchoolRegistFragment) fragmentManager
                    .findFragmentByTag("apply");
            settingFragment = (MineFragment) fragmentManager
                    .findFragmentByTag("activity_setting");
            clubFragment = (ClubFragment) fragmentManager.findFragmentByTag("club");
        }
        super.onCreate(savedInstanceState);
        // Container of the bottom tab bar that hideTab and showTab toggle.
        activity_mainactivity_ll = (LinearLayout)findViewById(R.id.activity_mainactivity_ll);
        homeLayout = (RelativeLayout) findViewById(R.id.home_layout);
        serviceLayout = (RelativeLayout) findViewById(R.id.service_layout);
        mineLayout = (RelativeLayout) findViewById(R.id.mine_layout);
        applyLayout = (RelativeLayout) findViewById(R.id.apply_layout);
        home_image1 = (ImageView) findViewById(R.id.home_image);
        apply_image2 = (ImageView) findViewById(R.id.apply_image);
        service_image3 = (ImageView) findViewById(R.id.service_image);
        mine_image4 = (ImageView) findViewById(R.id.mine_image);
        tvHomeTab1 = (TextView) findViewById(R.id.tv_home_index);
        tvHomeTab2 = (TextView) findViewById(R.id.tv_home_zhidao);
        tvHomeTab3 = (TextView) findViewById(R.id.tv_home_club);
        tvHomeTab4 = (TextView) findViewById(R.id.tv_home_mine);
        tvRedTab = (TextView) findViewById(R.id.tv_main_tab_msg);
        // Any positive stored count shows the badge; at 0 the layout's own visibility is kept.
        if (PreferenceUtils.getInt("PushMsg") > 0) {
            tvRedTab.setVisibility(View.VISIBLE);
        }
        //模块切换时字体、图片颜色变化
        defaultColor = getResources().getColor(R.color.home_text_defaul);
        selectColor = getResources().getColor(R.color.base_color);
        homeLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
        mineLayout.setOnClickListener(this);
        applyLayout.setOnClickListener(this);
        // Asks the update checker for a result and shows it in this activity before the first tab
        // is chosen.
        CheckVersionTask.showUpdateResult(CheckVersionTask.checkVersionByUmeng(this), this);
        registerBoradcastReceiver();
        // The tab is the one the starting intent asks for ("selectTab", 3 after skipping the school
        // binding), else the first; the value saved in onSaveInstanceState is never read back, so
        // the first tab is shown after recreation.
        selindex = getIntent().getIntExtra("selectTab", selindex);
        setTabSelection(selindex);
        // Runs after the starting tab is shown; loginAutho decides whether any request is sent.
        loginAutho();
    }

    /**
     * 登陆授权
     */
    private void loginAutho() {
        String psw = PreferenceUtils.getUserPassWord();
        String userName = PreferenceUtils.getUserName();
        // Skips only when both stored values are empty. With just one present, for example name
        // "a" and an empty password, LoginUtil.newLogin is still called and authority is fetched.
        if (userName.equals("") && psw.equals("")) {
            return;
        } else {
            LoginUtil.newLogin(userName, psw, this, null);
            BingUtils.getAuthority();
        }
    }

    private void setStyleBasic() {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
        builder.statusBarDrawable = R.drawable.ic_launcher;
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  //设置为点击后自动消失
        builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;  //铃声、震动与指示灯都要
        JPushInterface.setDefaultPushNotificationBuilder(builder);
        // The same builder is also registered under builder id 2, so notifications that ask for
        // that id look like the default ones.
        JPushInterface.setPushNotificationBuilder(2, builder);
    }

    @Override
    public void onClick(View view) {
        // Maps layouts to tab indexes: apply_layout is 1 and service_layout is the club tab 2.
        // Clicks from any other view are ignored.
        switch (view.getId()) {
            case R.id.home_layout:
                setTabSelection(0);
                break;
            case R.id.apply_layout:
                setTabSelection(1);
                break;
            case R.id.service_layout:
                setTabSelection(2);
                break;
            case R.id.mine_layout:
                setTabSelection(3);
                break;
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(PRV_SELINDEX, selindex);
        super.onSaveInstanceState(outState);
    }


    /**
     * 设置图片和字体颜色都为默认的
     */
    private void setImagenor() {
        // Resets all four tabs to their normal look, so setTabSelection only has to highlight one.
        home_image1.setImageResource(R.drawable.home_homepage);
        apply_image2.setImageResource(R.drawable.home_zhidao);
        service_image3.setImageResource(R.drawable.home_jiakao_club);
        mine_image4.setImageResource(R.drawable.home_mine);
        tvHomeTab1.setTextColor(defaultColor);
        tvHomeTab2.setTextColor(defaultColor);
        tvHomeTab3.setTextColor(defaultColor);
        tvHomeTab4.setTextColor(defaultColor);
    }

    /**
     *隐藏tab
     */
    public void hideTab() {
        // GONE rather than INVISIBLE, so the tab bar also gives up its space in the layout.
        activity_mainactivity_ll.setVisibility(View.GONE);
    }
    /**
     *显示tab
     */
    public void showTab() {
        activity_mainactivity_ll.setVisibility(View.VISIBLE);
    }

    private FragmentManager fragmentManager;
    /**
     * Transaction shared by two methods: setTabSelection begins it, and changletab adds, hides,
     * shows and commits it. changletab therefore needs a freshly begun one.
     */
    FragmentTransaction ft;
    Timer timer;
    // 用户SharedPreferences存储信息的持久化
    private SharedPrefsCookiePersistor cookiePersistor;

    /**
     * 设置选择的Fragment
     *
     * @param index 第几项
     */
    private void setTabSelection(int index) {
        // A new transaction is begun for each selection. An index outside 0–3 leaves it
        // uncommitted, with every tab in its normal look and the shown fragment unchanged.
        ft = fragmentManager.beginTransaction();
        setImagenor();
        switch (index) {
            case 0://首页
                home_image1.setImageResource(R.drawable.home_homepage_press);
                tvHomeTab1.setTextColor(selectColor);
                // Looked up by tag first so that a fragment already in the FragmentManager,
                // including one restored after recreation, is reused instead of being added a
                // second time.
                homeFragment = (HomeFragment) fragmentManager.findFragmentByTag("home");
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                }
                changletab(homeFragment, "home");
                break;
            case 1:
                apply_image2.setImageResource(R.drawable.home_zhidao_press);
                tvHomeTab2.setTextColor(selectColor);
                webSchoolRegistFragment = (WebSchoolRegistFragment) fragmentManager.findFragmentByTag("apply");
                if (webSchoolRegistFragment == null) {
                    webSchoolRegistFragment = new WebSchoolRegistFragment();
                }
                changletab(webSchoolRegistFragment, "apply");
                break;
            case 2://俱乐部
                tvHomeTab3.setTextColor(selectColor);
                service_image3.setImageResource(R.drawable.home_jiakao_club_press);
                clubFragment = (ClubFragment) fragmentManager.findFragmentByTag("club");
                if (clubFragment == null) {
                    clubFragment = new ClubFragment();
                }
                changletab(clubFragment, "club");
                break;
            case 3://我的
                tvHomeTab4.setTextColor(selectColor);
                mine_image4.setImageResource(R.drawable.home_mine_press);
                settingFragment = (MineFragment) fragmentManager.findFragmentByTag("activity_setting");
                if (settingFragment == null) {
                    settingFragment = new MineFragment();
                }
                changletab(settingFragment, "activity_setting");
                break;
        }
    }

    private void changletab(Fragment fragment, String tagstr) {
        if (fragment == null) {
            try {
                fragment = fragment.getClass().newInstance();
                if (!fragment.isAdded()) {//如果该Fragment没有被add到FragmentManager，则add进去
                    ft.add(R.id.home_content, fragment, tagstr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Added with its tag only once. Later selections just show it again, keeping its view
            // and state.
            if (!fragment.isAdded()) {
                ft.add(R.id.home_content, fragment, tagstr);
            }
        }
        // currentFragment is null on the first selection, including after recreation, so any other
        // restored tab fragments are hidden by tag.
        if (currentFragment != null) {
            //如果当前Fragment不为空，则hide
            ft.hide(currentFragment);
        } else {
            for (String tag : new String[]{"home", "apply", "club", "activity_setting"}) {
                Fragment restored = fragmentManager.findFragmentByTag(tag);
                if (restored != null && restored != fragment) {
                    ft.hide(restored);
                }
            }
        }
        // Reselecting the tab already shown hides and then shows the same fragment in one
        // transaction, so it stays visible.
        ft.show(fragment);//把传进来的Fragment show出来
        currentFragment = fragment;//把当前的Fragment赋值为传进来的新的Fragment对象
        // commit only schedules the transaction; it runs later on the main thread, not inside this
        // call.
        ft.commit();
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action  = intent.getAction();
            // Only connectivity changes are handled. When there is no active network, or it
            // reports itself unavailable, a short toast says the network is down.
            if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                netInfo = mConnectivityManager.getActiveNetworkInfo();
                if(netInfo != null && netInfo.isAvailable()) {
                    netInfo.getTypeName();
                } else {
                    Toast.makeText(context,"网络已断开！",0).show();
                }
            }
        }
    };
    private NetworkInfo netInfo;
    private ConnectivityManager mConnectivityManager;
    /**
     * Called from onCreate and matched by unregisterReceiver in onDestroy.
     */
    public void registerBoradcastReceiver(){
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }
    @Override
    protected void onResume() {
        super.onResume();
        //MobclickAgent页面统计
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onDestroy() {
        unregisterReceiver(mBroadcastReceiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    /**
     * Finishes the activity, clears ImageLoader's memory cache and ends the process. It moves onto
     * the UI thread first because Timer runs its tasks on its own background thread.
     */
    class CloseTimerTask extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MainActivity.this.finish();
                    ImageLoader.getInstance().clearMemoryCache();
                    System.exit(0);
                }
            });
        }
    }

    /**
     * Back-press window in milliseconds. touchTime holds the press that last showed the exit toast
     * and starts at 0, so the first press always toasts.
     */
    private long waitTime = 2000;
    private long touchTime = 0;


    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // Example: a press at 10000 ms toasts and stores 10000. A press at 11500 (gap 1500)
        // finishes, while one at 12500 (gap 2500) toasts again and restarts the window.
        if ((currentTime - touchTime) >= waitTime) {
            Toast.makeText(this, "再按一次退出", 0).show();
            touchTime = currentTime;
        } else {
            MainActivity.this.finish();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with request code 0x00e9 are handed on to the fragment tagged "club"; any other
        // code only reaches super.
        if (requestCode == 0x00e9) {
            Fragment frg = null;
            frg = fragmentManager.findFragmentByTag("club");
            frg.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Subscribe
    public void onEventMainThread(EventBusMsg msgEvent) {
        String msg = msgEvent.getMsg();
        if (msg == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // Other message strings are ignored. The tvRedTab null check covers events that arrive
        // after registration but before onCreate has found the view.
        if (msg.equals("msgShow")) {
            if (tvRedTab != null) {
                tvRedTab.setVisibility(View.VISIBLE);
            }
        }
        if (msg.equals("msgHide")) {
            if (tvRedTab != null) {
                tvRedTab.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public Resources getResources() {
        // Every call resets the shared Resources to a default Configuration, so all lookups ignore
        // user settings such as a larger system font scale.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

}
