/*
 * Settings screen with rows for about, rating in the app market, recommendation, the user
 * agreement, checking for updates, clearing caches and logging out. getLayoutId also creates and
 * syncs the feedback agent, findViews runs the version check that sets isNewVersion and the
 * version label, and init shows or hides logout, shows the cache size and attaches onClick to the
 * rows. onClick dispatches by view id, and the clear and logout actions change shared state used
 * elsewhere: cached preferences, GlobalParameter fields, cookies, push binding and an EventBus
 * message.
 */
package com.wellano.chat.carfriend_hj;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;
import com.wellano.chat.carfriend_hj.bean.EventBusMsg;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.login.LoginActivity;
import com.wellano.chat.carfriend_hj.push.JPushReceiver;
import com.wellano.chat.carfriend_hj.push.JpushUtils;
import com.wellano.chat.carfriend_hj.update.CheckVersionTask;
import com.wellano.chat.carfriend_hj.update.UpdataInfo;
import com.wellano.chat.carfriend_hj.util.CookieUtil;
import com.wellano.chat.carfriend_hj.util.DeviceUtils;
import com.wellano.chat.carfriend_hj.util.FileUtils;
import com.wellano.chat.carfriend_hj.util.ImageUtils;
import com.wellano.chat.carfriend_hj.util.Market;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.wellano.chat.carfriend_hj.view.AppTipDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置
 */
public class SettingActivity extends BaseFragmentActivity implements View.OnClickListener {
    private SharedPreferences sharedPreferences;
    private FeedbackAgent agent;
    private String pageName = "SettingActivity";
    /**
     * Set by checkLastVersion; when true, tapping the update row only shows a toast instead of
     * checking again.
     */
    boolean isNewVersion = false;

    @Bind(R.id.set_about_rl)
    RelativeLayout mAboutRl;

    @Bind(R.id.set_bus_rl)
    RelativeLayout mBusRl;

    @Bind(R.id.set_praise_rl)
    RelativeLayout mPraiseRl;

    @Bind(R.id.set_recommend_rl)
    RelativeLayout mRecommendRl;


    @Bind(R.id.set_reputation_rl)
    RelativeLayout mReputationRl;

    @Bind(R.id.set_update_rl)
    RelativeLayout mUpdateRl;

    @Bind(R.id.set_clear_rl)
    RelativeLayout mClearRl;

    @Bind(R.id.set_upmsg_tv)
    TextView mUpMsgTv;

    @Bind(R.id.set_logout_tv)
    TextView mLogoutTv;

    @Bind(R.id.set_clear_tv)
    TextView mClearTv;

    @Override
    protected int getLayoutId() {
        // The feedback agent is created and synced here, while the layout id is being fetched.
        agent = new FeedbackAgent(this);
        agent.sync();
        return R.layout.activity_setting;
    }

    @Override
    protected void findViews() {
        // checkLastVersion writes to mUpMsgTv, so the bound views must already be in place when
        // findViews runs.
        checkLastVersion();
    }

    @Override
    protected void init() {
        setTitle("设置");
        updateUi();
        mAboutRl.setOnClickListener(this);
        mBusRl.setOnClickListener(this);
        mPraiseRl.setOnClickListener(this);
        mRecommendRl.setOnClickListener(this);
        mReputationRl.setOnClickListener(this);
        mUpdateRl.setOnClickListener(this);
        mClearRl.setOnClickListener(this);
        mLogoutTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent webIntent;
        switch (v.getId()) {
            case R.id.set_about_rl:
                AboutUsActivity.lanuch(this, AboutUsActivity.class, "关于海淀驾校");
                break;
            case R.id.set_clear_rl:
                // Created on the main thread here, so handleMessage also runs there and may update
                // the dialog, toast and label.
                final Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        PromtTools.closeProgressDialog();
                        Toast.makeText(mContext, "清理完成", Toast.LENGTH_SHORT).show();
                        // The label is set to a fixed "0.0MB" instead of measuring the cache
                        // again.
                        mClearTv.setText("0.0MB");
                    }
                };
                PromtTools.showProgressDialog(this, "正在清理...");
                // Cache clearing runs on its own thread so disk work does not block the screen; it
                // reports back only through handler.
                new Thread() {
                    @Override
                    public void run() {
                        long t1 = System.currentTimeMillis();
                        /**
                         * 清除缓存
                         */
                        ImageUtils.clearSmartImageCache(mContext);
                        // Clearing "schoolInfo" forces SelectSchoolActivity to download the list
                        // again next time; emptying "phoneRegular" makes Verify read the pattern again.
                        sharedPreferences = getSharedPreferences("schoolInfo", Context.MODE_PRIVATE);
                        sharedPreferences.edit().putString("schoolInfo", "").commit();
                        PreferenceUtils.setString("phoneRegular", "");
                        // Also drops the in-memory school list kept in GlobalParameter.
                        GlobalParameter.schools = null;
                        // t2 is read before the image loader's disk cache is cleared, so that
                        // step's time is not part of diff.
                        long t2 = System.currentTimeMillis();
                        ImageLoader.getInstance().clearDiskCache();
                        long diff = t2 - t1;
                        // Keeps the progress dialog up for at least about two seconds: if the
                        // timed steps took 500 ms, the thread sleeps another 1500 ms.
                        if (diff < 2000) {
                            try {
                                Thread.sleep(2000 - diff);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        handler.sendEmptyMessage(0);
                    }
                }.start();
                break;
            case R.id.set_logout_tv:
                loginOut();
                break;
            case R.id.set_praise_rl:
                startActivity(Market.getIntent(this));
                break;
            case R.id.set_recommend_rl:
                webIntent = new Intent(this, WebRecommendActivity.class);
                startActivity(webIntent);
                break;
            case R.id.set_reputation_rl:
                String htmlUrl = GlobalParameter.htmlUrl;
                // Opens the agreement page with fixed query parameters appended to the configured
                // html base URL.
                ShowWebHtmlActivity.lanuch(this, ShowWebHtmlActivity.class, "用户协议及免责声明", htmlUrl + "/xuechebu/protocol.html?jgid=115001&code=hdjx_ysxy");
                break;
            case R.id.set_update_rl:
                if (isNewVersion) {
                    PromtTools.showToast(this, "您已经是最新版了!");
                } else {
                    // The update check runs only when getMediaProvider returns true.
                    boolean networkFlag = getMediaProvider();
                    if (networkFlag) {
                        UpdataInfo info = CheckVersionTask.checkVersionByUmeng(this);
                        CheckVersionTask.showUpdateResult(info, this);
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * 展示缓存
     */
    private String getCacheSize() {
        // Returns "0.0" when external storage is not mounted or when measuring throws, so the
        // label always gets a number.
        String cacheSize = "0.0";
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // The measured folder sits in external storage at "/haidianjiaxiao/Cache".
                String cacheFilePath = Environment.getExternalStorageDirectory().getPath() + "/haidianjiaxiao/Cache";
                // 3: 以MB为单位
                cacheSize = String.valueOf(FileUtils.getFileOrFilesSize(cacheFilePath, 3));
            }
        } catch (Exception e) {

        }
        return cacheSize;
    }

    /**
     * 根据登录状体来改变ui显示
     */
    private void updateUi() {
        // An empty stored user id is treated as logged out, which hides the logout button.
        if (PreferenceUtils.getUserId().equals("")) {
            mLogoutTv.setVisibility(View.GONE);
        } else {
            mLogoutTv.setVisibility(View.VISIBLE);
        }
        mClearTv.setText(getCacheSize() + "MB");
    }


    // login out
    public void loginOut() {
        // Nothing is cleared until the user confirms in the dialog; cancelling leaves every state
        // as it was.
        final AppTipDialog dialog = new AppTipDialog(this, "退出/换切帐户", "温馨提醒:退出后将无法使用海淀驾校相关应用,您确定要退出吗?");
        dialog.setDoubleBtnListener(new AppTipDialog.DoubleBtnListener() {
            @Override
            public void onConfirm() {
                // 清除用户信息
                PreferenceUtils.clearUserLoginInfo();
                // 退出登录
                GlobalParameter.isLogionout = true;
                // Called after the login info is cleared, so the logout button is now hidden.
                updateUi();
                CookieUtil.removeCookie(mContext);
                // The push binding is removed only when a registration id was stored.
                if (!TextUtils.isEmpty(PreferenceUtils.getString("Registration"))) {
                    JPushReceiver.upRemoveBind(PreferenceUtils.getString("Registration"));
                }
                JpushUtils.clearMsg();
                EventBusMsg evenBusMsg = new EventBusMsg();
                evenBusMsg.setMsg("msgHide");
                // Posts "msgHide" on the default EventBus for any registered subscribers.
                EventBus.getDefault().post(evenBusMsg);
                LoginActivity.lanuch(SettingActivity.this, LoginActivity.class);
                // The login screen is started before this screen finishes, so the user lands on
                // login.
                finish();
            }

            @Override
            public void onCancle() {
            }
        });
        dialog.show();
    }


    private void checkLastVersion() {
        UpdataInfo info = CheckVersionTask.checkVersionByUmeng(this);
        String curVersion = DeviceUtils.getAppVersion(mContext);
        // In debug builds the app always counts as up to date and the version check result is
        // ignored.
        if (GlobalParameter.isDebug) {
            mUpMsgTv.setText("版本:" + curVersion);
            isNewVersion = true;
        } else {
            // A null check result gives lastVersion 0, so any current version of 0 or more counts
            // as up to date; the two versions are compared as floats.
            float lastVersion = info != null ? info.getVersionFloat() : 0.0F;
            float currentVersion = DeviceUtils.conversVersion(curVersion);
            if (currentVersion >= lastVersion) {
                isNewVersion = true;
                mUpMsgTv.setText("版本:" + curVersion);
            } else {
                isNewVersion = false;
                mUpMsgTv.setText("有新版本");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-level and session-level analytics are both started here; the page is ended only in
        // onDestroy.
        MobclickAgent.onPageStart(pageName); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MobclickAgent.onPageEnd(pageName);
    }
}
