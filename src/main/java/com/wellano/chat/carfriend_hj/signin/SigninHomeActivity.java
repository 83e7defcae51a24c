/*
 * Runs the sign-in screen: two title buttons switch between a today tab and a history tab, and the
 * right-hand title text opens a web page in WebviewActivity. init gets the fragment manager, shows
 * tab 0, reads the locally stored post list and starts a server sync of that list. Tab switching
 * goes through setTabSelection and then changletab, which share the transaction field: the first
 * opens a transaction and restyles the titles, and the second adds, hides and shows fragments and
 * commits it. The sync sends a time chosen from the local state, then deletes or saves each
 * returned record locally and stores a new sync time.
 */
package com.wellano.chat.carfriend_hj.signin;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.WebviewActivity;
import com.wellano.chat.carfriend_hj.base.activitys.BaseBookFragmentActivity;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.db.manager.PostManager;
import com.wellano.chat.carfriend_hj.db.model.PostWant;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.GsonUtils;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.wellano.chat.carfriend_hj.util.TimeRender;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  签到主页
 */
public class SigninHomeActivity extends BaseBookFragmentActivity {
    public final String TAG = "SigninHomeActivity";
    private FragmentManager fragmentManager;
    /**
     * 当前显示的Fragment。
     */
    private Fragment currentFragment;
    /**
     * // 第二个标签签页对应的Fragment。
     */
    private SignHistoryFragment signHistoryFragment;
    /**
     * // 第一个标签页对应的Fragment。
     */
    private SignTodayFragment signTodayFragment;
    private TextView tvTitleRight;
    FragmentTransaction transaction;
    /**
     * Loaded from the local store in init and replaced by the response list in processData; its
     * size before the request decides which datetime is sent.
     */
    private List<PostWant> postWant;

    @Override
    protected int getLayoutId() {
        return R.layout.bookcar_home_layout;
    }

    @Override
    protected void findViews() {
        tvTitleRight = (TextView) findViewById(R.id.title_comment_right);
    }

    @Override
    protected void init() {
        // Set before setTabSelection(0) below, which opens its transaction from this manager.
        fragmentManager = getSupportFragmentManager();
        //签到攻略
        tvTitleRight.setText("签到攻略");
        tvTitleRight.setVisibility(View.VISIBLE);
        // setTabSelection styles the left title as pressed for index 0 and the right one for index
        // 1, so the first label belongs to tab 0.
        setTitle("今日签到", "签到记录");
        setTabSelection(0);
        // Read before GetPiostWantList runs, since that method checks this list's size to choose
        // the datetime parameter.
        postWant = PostManager.getInstance().getModelsList(this);
        GetPiostWantList();
    }


    @Override
    protected void setListener() {
        setBothTitleOnClickLister(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setTabSelection(0);
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setTabSelection(1);
            }
        });
        tvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentWeb = new Intent(SigninHomeActivity.this, WebviewActivity.class);
                // The address joins the htmlUrl base, a fixed page path and the jgid from
                // preferences as a query value.
                intentWeb.putExtra("url", GlobalParameter.htmlUrl + "/xuechebu/strategy.html?jgid=" + PreferenceUtils.getJgid());
                intentWeb.putExtra("title", "签到攻略");
                startActivity(intentWeb);
            }
        });
    }

    private void setTabSelection(int index) {
        // Each call opens a fresh transaction that changletab fills and commits within the same
        // call.
        transaction = fragmentManager.beginTransaction();
        switch (index) {
            case 0:
                setBothTitleBackground(R.drawable.book_title_left_shape_press, R.drawable.book_title_right_shape_nor);
                setBothTitleTextColor(getResources().getColor(R.color.base_color), getResources().getColor(R.color.white));
                // Looking up by tag first reuses an instance the FragmentManager already holds,
                // such as one restored after the activity is recreated, so a second copy is not
                // created.
                signTodayFragment = (SignTodayFragment) fragmentManager.findFragmentByTag("signTodayFragment");
                if (signTodayFragment == null) {
                    signTodayFragment = new SignTodayFragment();
                }
                changletab(signTodayFragment, "signTodayFragment");
                break;
            case 1:
                setBothTitleBackground(R.drawable.book_title_left_shape_nor, R.drawable.book_title_right_shape_press);
                setBothTitleTextColor(getResources().getColor(R.color.white), getResources().getColor(R.color.base_color));
                signHistoryFragment = (SignHistoryFragment) fragmentManager.findFragmentByTag("signHistoryFragment");
                if (signHistoryFragment == null) {
                    signHistoryFragment = new SignHistoryFragment();
                }
                changletab(signHistoryFragment, "signHistoryFragment");

                break;
        }
    }

    /**
     * 将所有的Fragment都置为隐藏状态
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {

        if (signTodayFragment != null) {
            transaction.hide(signTodayFragment);
        }
        if (signHistoryFragment != null) {
            transaction.hide(signHistoryFragment);
        }

    }

    private void changletab(Fragment fragemnt, String tag) {
        Fragment fragement2 = fragemnt;
        if (fragemnt == null) {
            try {
                fragement2 = fragemnt.getClass().newInstance();
                if (!fragement2.isAdded()) {
                    transaction.add(R.id.bk_content, fragement2, tag);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The isAdded check lets a tab be selected again: a fragment that is already attached
            // is only shown, not added twice.
            if (!fragemnt.isAdded()) {
                transaction.add(R.id.bk_content, fragemnt, tag);
            }
        }
        // On the first selection currentFragment is null, so nothing is hidden; picking the same
        // tab again hides and then shows one fragment in one transaction, leaving it visible.
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        transaction.show(fragement2);
        currentFragment = fragement2;
        transaction.commit();
    }

    /**
     * 获取帖子消息列表并同步到本地
     */
    private void GetPiostWantList() {
        // Example: with stored posts and a saved PiostWantTime, the request sends classify=1 and
        // that saved time; with stored posts but no saved time, it sends the current system time;
        // with no stored posts, it sends an empty datetime.
        Map<String, String> params = new HashMap<String, String>();
        params.put("classify", "1");
        if (postWant != null && postWant.size() > 0) {
            if (!TextUtils.isEmpty(PreferenceUtils.getString("PiostWantTime"))) {
                params.put("datetime", PreferenceUtils.getString("PiostWantTime"));
            } else {
                params.put("datetime", TimeRender.getSystemTime());
            }
        } else {
            params.put("datetime", "");
        }
        AsyRequestData.post(GlobalParameter.httpxcbUrl + "/bbsapi/Posts/GetPostsMessage", params, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String response) {
                if (!TextUtils.isEmpty(response.toString())) {
                    try {
                        // The sync time is taken before parsing and saved only after every record
                        // has been processed.
                        String syncTime = TimeRender.getSystemTime();
                        postWant = (List<PostWant>) GsonUtils.fromJsonList(response, PostWant.class);
                        if (postWant != null && postWant.size() > 0) {
                            // Records are applied in response order, so if one code appears twice,
                            // the later entry's delete or save is what stays in the store.
                            for (int i = 0; i < postWant.size(); i++) {
                                // ISDEL为1时删除本地记录，否则保存
                                if (postWant.get(i).getISDEL().equals("1")) {
                                    PostManager.getInstance().delecteByCode(SigninHomeActivity.this,
                                            postWant.get(i).getCODE());
                                } else {
                                    PostManager.getInstance().addPostWant(SigninHomeActivity.this,
                                            postWant.get(i));
                                }
                            }
                        }
                        // If any step above throws, the catch skips this line, so the stored time
                        // keeps its old value and the next sync sends that time again.
                        PreferenceUtils.setString("PiostWantTime", syncTime);
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                // The toast appears only for a non-null, non-empty error text.
                if (error != null) {
                    if (!TextUtils.isEmpty(error)) {
                        PromtTools.showToast(mContext, error);
                    }
                }
            }
        });
    }
}
