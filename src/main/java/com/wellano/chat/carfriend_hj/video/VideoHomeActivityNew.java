/*
 * onCreate builds a two-page pager, shows the guide overlay on first use, registers a reload
 * receiver and tries to upload any saved progress. The page fields are updated from
 * instantiateItem, so reloadPages and the guide click reach the fragments actually shown.
 * reloadPages asks each attached page to fetch its data again, and it runs after each reload
 * broadcast and after a successful upload. The receiver lives from onCreate to onDestroy.
 */
package com.wellano.chat.carfriend_hj.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.view.AlertDialog;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络课程首页：科目一（VideoHomeFragment）和科目四（VideoHomeFragmentFour）两页，左右滑动或用
 * next()/pre()切换。第一次进入时盖一层引导，点掉后记下"ismengbanVideo"，之后页面的提示对话框
 * 才会直接弹出；引导期间已经生成的对话框在点掉引导时弹出。看完视频回来（"update.vhomedata"）
 * 两页都重新加载学习进度；上次没报上去的看完记录在进来时重新上报。
 */
public class VideoHomeActivityNew extends FragmentActivity {

    private ViewPager mViewPager;
    private VideoHomeFragment mFragmentOne;
    private VideoHomeFragmentFour mFragmentFour;
    private BroadcastReceiver mUpdateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_home_new);
        mFragmentOne = new VideoHomeFragment();
        mFragmentFour = new VideoHomeFragmentFour();
        mViewPager = (ViewPager) findViewById(R.id.video_home_pager);
        // FragmentPagerAdapter calls getItem only when the fragment manager has no fragment for
        // that page yet.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? mFragmentOne : mFragmentFour;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After the activity is recreated, the manager restores the old fragments without
                // calling getItem. Taking the fields from here keeps them pointing at the
                // fragments on screen.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                if (position == 0) {
                    mFragmentOne = (VideoHomeFragment) fragment;
                } else {
                    mFragmentFour = (VideoHomeFragmentFour) fragment;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                // Page 0 is subject 1 and page 1 is subject 4, which match pre() and next().
                return 2;
            }
        });

        final View guide = findViewById(R.id.video_home_guide);
        // The guide shows unless the stored value equals the marker string, so a missing value
        // also shows it.
        if (!TextUtils.equals(PreferenceUtils.getString("ismengbanVideo"), "ismengbanVideo")) {
            guide.setVisibility(View.VISIBLE);
            guide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guide.setVisibility(View.GONE);
                    PreferenceUtils.setString("ismengbanVideo", "ismengbanVideo");
                    // Only page 0's dialog is shown, and only if that page is current and has
                    // already built one.
                    AlertDialog dialog = mFragmentOne.getDialog();
                    if (mViewPager.getCurrentItem() == 0 && dialog != null) {
                        dialog.show();
                    }
                }
            });
        }

        mUpdateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reloadPages();
            }
        };
        // the broadcast comes from this app only (VideoActivity)
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mUpdateReceiver, new IntentFilter("update.vhomedata"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mUpdateReceiver, new IntentFilter("update.vhomedata"));
        }
        // Runs on every creation, so a record that failed to upload is tried again the next time
        // this screen opens.
        uploadSavedProgress();
    }

    /**
     * 重新加载两页的学习进度
     */
    private void reloadPages() {
        // A page that is not attached yet is skipped; it loads its own data when it is created.
        if (mFragmentOne.isAdded()) {
            mFragmentOne.getData();
        }
        if (mFragmentFour.isAdded()) {
            mFragmentFour.getData();
        }
    }

    /**
     * VideoActivity记下的、没有报上去的看完记录（"VideoId"等），在这里重新上报；成功后清掉并刷新进度。
     */
    private void uploadSavedProgress() {
        // An empty or missing VideoId means there is no pending record.
        if (TextUtils.isEmpty(PreferenceUtils.getString("VideoId"))) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("Id", PreferenceUtils.getString("VideoId"));
        params.put("Type", PreferenceUtils.getString("VideoType"));
        params.put("beforeWatchTime", PreferenceUtils.getString("beforeWatchTime"));
        params.put("thisWatchTime", PreferenceUtils.getString("thisWatchTime"));
        params.put("thisWatchLocation", PreferenceUtils.getString("thisWatchLocation"));
        AsyRequestData.get(GlobalParameter.xuexiapi + "/videoApiNew/SpPlay/SetPlayProgress", params, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String data) {
                try {
                    // Only code "0" clears the record. Other codes keep it for the next attempt,
                    // and an unparsable reply is logged. Clearing VideoId alone is enough, because
                    // the empty check above then stops the upload.
                    if (new JSONObject(data).getString("code").equals("0")) {
                        PreferenceUtils.setString("VideoId", "");
                        reloadPages();
                    }
                } catch (Exception e) {
                    Log.e("VideoHomeActivityNew", "上报失败: " + data);
                }
            }

            @Override
            public void onFailure(String reason) {
            }
        });
    }

    /**
     * 切换到科目四
     */
    public void next() {
        mViewPager.setCurrentItem(1);
    }

    /**
     * 切换到科目一
     */
    public void pre() {
        mViewPager.setCurrentItem(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(mUpdateReceiver);
    }
}
