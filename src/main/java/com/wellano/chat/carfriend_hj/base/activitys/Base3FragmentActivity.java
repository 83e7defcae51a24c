/*
 * Base fragment activity for screens whose layout has a three-part title bar. onCreate inflates
 * the subclass layout from getLayoutId, looks up the optional title-bar views, wires the back view
 * to finish, and then calls the subclass init, so subclasses can use the title setters from init
 * onward. Most setters only touch views the layout provides, but the visibility and background
 * setters expect their views to be present. startActivity is overridden to drop one launch while
 * the global ad flag is set, and getResources forces a default configuration on every call.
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
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;

/**
 * 带三段标题栏的基类，截取startActivity事务
 */

public abstract class Base3FragmentActivity extends FragmentActivity {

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
    private View title_right;
    private View title_back;
    private View right_btn;
    private ImageView mRightIcon;
    private TextView title_other,Title_content_centerTextView, title_content_leftTextView, title_content_rightTextView;

    /**
     * Builds the intent from the application context and starts it through the given activity, so
     * the launch passes through that activity's own startActivity override if it has one.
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
        // The layout must be set before initTitle, because findViewById returns null until the
        // content view is inflated.
        setContentView(getLayoutId());
        initTitle();
        // init runs last, so subclass code can call setTitle and the other setters on views that
        // have already been found.
        init();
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
        // Each lookup returns null when the subclass layout lacks that id, and most setters below
        // check for that before use.
        title_back =  findViewById(R.id.title_back);
        title_content_leftTextView = (TextView) findViewById(R.id.title_left_tv);
        Title_content_centerTextView = (TextView) findViewById(R.id.title_center);
        title_content_rightTextView = (TextView) findViewById(R.id.title_right_tv);
        mRightIcon = (ImageView) findViewById(R.id.right_icon);
        title_other = (TextView) findViewById(R.id.title_other);
        right_btn = findViewById(R.id.right_btn);

        // 返回
        if (title_back != null) {
            title_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        if (title_right != null && title_right instanceof ImageView) {
            title_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    // 设置右边Icon响应事件
    public void setTitleRightBtnOnclickListener(View.OnClickListener listener) {
        // The listener goes on the right_btn view, not on the icon image.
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

    protected String getMyTitle() {
        return mTitle;
    }

    /**
     * 设置标题栏
     *
     * @param leftTitle   左侧文字
     * @param centerTitle 中间文字
     * @param rightTitle  右侧文字
     */
    protected void setTitle(String leftTitle, String centerTitle, String rightTitle) {
        // Each text is set only if its view exists, so a layout can provide any subset of the
        // left, center and right titles.
        if (title_content_rightTextView != null) {
            title_content_rightTextView.setText(rightTitle);
        }
        if (Title_content_centerTextView != null) {
            Title_content_centerTextView.setText(centerTitle);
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
        // Setting the text also makes the view visible, so it shows even if the layout hides it by
        // default.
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
     * Replaces the finish listener set in initTitle, so the new listener must close the screen
     * itself if that is wanted.
     */
    protected void setBackBtnListener(View.OnClickListener listener) {
        if (title_back != null) {
            title_back.setOnClickListener(listener);
        }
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

    /**
     * When GlobalParameter.isOpenAdview is true and the intent has no html extra, the launch is
     * dropped and the flag is cleared. With the flag true, one plain intent is ignored and the
     * next one starts normally. An intent that carries html starts at once and leaves the flag
     * set.
     */
    @Override
    public void startActivity(Intent intent) {
        String mUrl = intent.getStringExtra("html");
        if (GlobalParameter.isOpenAdview && TextUtils.isEmpty(mUrl)) {
            GlobalParameter.isOpenAdview = false;
            return;
        } else {
            super.startActivity(intent);
        }
    }

    /**
     * Requires all three views, title_left_tv, title_center and title_right_tv, to be in the
     * layout.
     */
    protected void setAllTitleBackground(int leftBackgroundResId, int centerBackgroundResId, int rightBackgroundResId) {
        title_content_leftTextView.setBackgroundResource(leftBackgroundResId);
        Title_content_centerTextView.setBackgroundResource(centerBackgroundResId);
        title_content_rightTextView.setBackgroundResource(rightBackgroundResId);
    }


    protected void setAllTitleOnClickLister(View.OnClickListener leftOnClick, View.OnClickListener centerOnClick, View.OnClickListener rightOnClick) {
        if (title_content_leftTextView != null) {
            title_content_leftTextView.setOnClickListener(leftOnClick);
        }

        if (Title_content_centerTextView != null) {
            Title_content_centerTextView.setOnClickListener(centerOnClick);
        }

        if (title_content_rightTextView != null) {
            title_content_rightTextView.setOnClickListener(rightOnClick);
        }

    }

    protected void setAllTitleTextColor(int leftTextColor, int centerTextColor, int rightTextColor) {
        if (title_content_rightTextView != null) {
            title_content_rightTextView.setTextColor(rightTextColor);
        }
        if (Title_content_centerTextView != null) {
            Title_content_centerTextView.setTextColor(centerTextColor);
        }
        if (title_content_leftTextView != null) {
            title_content_leftTextView.setTextColor(leftTextColor);
        }

    }

    /**
     * Applies a fresh default Configuration, whose font scale is 1, to the Resources on every
     * call, so sp-sized text ignores the system font-size setting.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }
}
