package com.wellano.chat.carfriend_hj;

import android.widget.TextView;

import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;
import com.wellano.chat.carfriend_hj.util.DeviceUtils;

/**
 * About screen: the app's name and version under the title passed as extra "title"
 * (started through BaseFragmentActivity.lanuch).
 */
public class AboutUsActivity extends BaseFragmentActivity {
    private TextView mVersionTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void findViews() {
        mVersionTv = (TextView) findViewById(R.id.about_version_tv);
    }

    @Override
    protected void init() {
        // The title comes from the caller's extra under titleKey, so this screen has no fixed
        // title of its own.
        setTitle(getIntent().getStringExtra(titleKey));
        // The version text always starts with "版本:", followed by the app version.
        mVersionTv.setText("版本:" + DeviceUtils.getAppVersion(mContext));
    }
}
