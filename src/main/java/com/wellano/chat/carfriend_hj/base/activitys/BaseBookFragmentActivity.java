/*
 * Fragment activity base for screens with a two-part title bar that also subscribes to the default
 * EventBus. onCreate inflates getLayoutId, finds the title views and wires the back view to
 * finish. It then calls findViews, init, initView and setListener in that order and registers with
 * EventBus last, and onDestroy unregisters. Back presses, finish and startActivity call transition
 * hooks gated on GlobalParameter.enTransAima. startActivity also drops one launch while the global
 * ad flag is set, and getResources forces a default configuration on each call.
 */
package com.wellano.chat.carfriend_hj.base.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.bean.EventBusMsg;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.util.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 带双标题栏的基类，截取startActivity事务，注册EventBus
 */

public abstract class BaseBookFragmentActivity extends FragmentActivity {
    private static final String TAG = "BaseActivity";
    /**
     * Intent extra key under which the second lanuch overload stores the title.
     */
    public static final String titleKey = "title";
    /**
     * Static and set to the application context in each onCreate, so all instances share it and it
     * stays null until the first one is created.
     */
    protected static Context mContext;
    private String mTitle;
    /**
     * 栏目标题
     **/

    private View title_back;
    private View right_btn;
    private ImageView mRightIcon;
    /**
     * The left and right titles come from title_bk_promise_tv and title_bk_promised_tv, and any of
     * these views may be null if the layout lacks its id.
     */
    private TextView title_other, title_content_leftTextView, title_content_rightTextView;

    /**
     * Builds the intent from the application context and starts it through the given activity, so
     * that activity's own startActivity override applies if it has one.
     */
    public static void lanuch(Activity activity, Class<?> clazz) {
        Intent intent = new Intent(activity.getApplicationContext(), clazz);
        activity.startActivity(intent);
    }

    public static void lanuch(Activity activity, Class<?> clazz, String title) {
        Intent intent = new Intent(activity.getApplicationContext(), clazz);
        intent.putExtra(titleKey, title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getApplicationContext();
        // Must come before initTitle and findViews, because view lookups return null until the
        // layout is inflated.
        setContentView(getLayoutId());
        initTitle();
       // findViews runs before init, so init can use the subclass's views. initView and
       // setListener are optional hooks that follow.
       findViews();
        init();
        initView();
        setListener();
        // Registering after all setup means no event reaches the screen before its views are
        // found. The @Subscribe method below uses EventBus's default posting thread mode, so
        // despite its name it runs on the poster's thread.
        EventBus.getDefault().register(this);
    }

    /**
     * 获取布局id
     *
     * @return 布局Id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化控件
     */
    private void initTitle() {
        title_back = findViewById(R.id.title_back);
        title_content_leftTextView = (TextView) findViewById(R.id.title_bk_promise_tv);
        title_content_rightTextView = (TextView) findViewById(R.id.title_bk_promised_tv);
        mRightIcon = (ImageView) findViewById(R.id.right_icon);
        title_other = (TextView) findViewById(R.id.title_other);
        right_btn = findViewById(R.id.right_btn);
        // The back view gets finish plus the exit-animation hook, and setBackBtnListener can
        // replace this behaviour.
        setTitleBackBtn(title_back);

    }

    // 设置右边Icon响应事件
    public void setTitleRightBtnOnclickListener(View.OnClickListener listener) {
        if (right_btn != null) {
            right_btn.setOnClickListener(listener);
        }

    }

    // 设置右边Icon
    public void setTitleRightIcon(int iconId) {
        if (mRightIcon != null) {
            mRightIcon.setImageResource(iconId);
        }
    }

    protected abstract void init();

    /**
     * 设置标题栏
     *
     * @param leftTitle  左侧文字
     * @param rightTitle 右侧文字
     */
    protected void setTitle(String leftTitle, String rightTitle) {
        if (title_content_rightTextView != null) {
            title_content_rightTextView.setText(rightTitle);
        }
        if (title_content_leftTextView != null) {
            title_content_leftTextView.setText(leftTitle);
        }
    }

    /**
     * 设置右边文字
     *
     * @param rightText
     */
    protected void setRightText(String rightText) {
        if (title_other != null) {
            title_other.setText(rightText);
            title_other.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置右边按钮显示状态
     *
     * @param visibility
     */
    protected void setRightTextVisibility(int visibility) {
        // Requires the layout to contain title_other, because unlike setRightText this method has
        // no null check.
        title_other.setVisibility(visibility);
    }

    /**
     * 抽取标题栏公共部分Back监听事件 抽取
     */
    private void setTitleBackBtn() {
        // 返回
        if (title_back != null) {
            title_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    startTransOutAnim();
                }
            });
        }

    }

    /**
     * 抽取标题栏公共部分Back监听事件
     *
     * @param mtitle_back
     */
    protected void setTitleBackBtn(View mtitle_back) {
        // Subclasses can use this to give a back view of their own the same finish-and-animate
        // behaviour.
        if (mtitle_back != null) {
            mtitle_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    startTransOutAnim();
                }
            });
        }

    }

    /**
     * Replaces the finish-and-animate listener set in initTitle.
     */
    protected void setBackBtnListener(View.OnClickListener listener) {
        if (title_back != null)
            title_back.setOnClickListener(listener);
    }

    /**
     * 设置标题栏Right右边点击监听
     *
     * @param listener
     */
    protected void setRightTextListener(View.OnClickListener listener) {
        if (title_other != null) {
            title_other.setOnClickListener(listener);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startTransOutAnim();
    }

    /**
     * start the animIn,when the startActivity
     */
    protected void startTransInAnim() {
        // Called from startActivity only after a real launch, so a dropped launch plays no entry
        // animation.
        if (GlobalParameter.enTransAima) {
        }
    }

    /**
     * start the animOut,when the finish,back
     */
    protected void startTransOutAnim() {
        // Called from finish, onBackPressed and the back view's listener.
        if (GlobalParameter.enTransAima) {
        }
    }

    /**
     * With GlobalParameter.isOpenAdview true, an intent without an html extra is dropped and the
     * flag is cleared, so the next such intent starts. An intent carrying html starts and leaves
     * the flag set. A null intent gives a null html, so with the flag set it is dropped like a
     * plain intent.
     */
    @Override
    public void startActivity(Intent intent) {
        String mUrl = null;
        if (null != intent) {
            mUrl = intent.getStringExtra("html");
        }
        Logger.i(TAG, "intent html:" + mUrl);
        if (GlobalParameter.isOpenAdview && TextUtils.isEmpty(mUrl)) {
            GlobalParameter.isOpenAdview = false;
            return;
        } else {
            super.startActivity(intent);
        }
        // The early return skips this line, so it follows only launches that reached super.
        startTransInAnim();
    }

    @Override
    public void finish() {
        super.finish();
        startTransOutAnim();
    }


    /**
     * Requires both title text views, because there is no null check.
     */
    protected void setBothTitleBackground(int leftBackgroundResId, int rightBackgroundResId) {
        title_content_leftTextView.setBackgroundResource(leftBackgroundResId);
        title_content_rightTextView.setBackgroundResource(rightBackgroundResId);
    }


    protected void setBothTitleOnClickLister(View.OnClickListener leftOnClick, View.OnClickListener rightOnClick) {
        if (title_content_leftTextView != null) {
            title_content_leftTextView.setOnClickListener(leftOnClick);
        }

        if (title_content_rightTextView != null) {
            title_content_rightTextView.setOnClickListener(rightOnClick);
        }

    }

    protected void setBothTitleTextColor(int leftTextColor, int rightTextColor) {
        if (title_content_rightTextView != null) {
            title_content_rightTextView.setTextColor(rightTextColor);
        }

        if (title_content_leftTextView != null) {
            title_content_leftTextView.setTextColor(leftTextColor);
        }

    }

    /**
     * Applies a default Configuration, whose font scale is 1, on every call, so sp-sized text
     * ignores the system font-size setting.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register at the end of onCreate, and without it EventBus keeps a
        // reference to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 使用EventBus必须要有此订阅方法，否则注册的时候会exception.
     *
     * @param msg
     */
    @Subscribe
    public void onEventMainThread(EventBusMsg msg) {

    }
    /**
     * Optional hooks, empty by default, that onCreate calls after init.
     */
    protected void initView() {
    }
    protected void setListener() {
    }
    /**
     * Required hook called right after initTitle and before init, where the subclass looks up its
     * own views.
     */
    protected abstract void findViews();
}
