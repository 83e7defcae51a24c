package com.wellano.chat.carfriend_hj.push;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.push.bean.PushMsgCenter;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.GsonUtils;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.view.AutoLoadRecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 推送信息中心类
 */
public class PushMsgCenterActivity extends BaseFragmentActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, PushMsgCenterAdapter.RecyclerViewItemClick {
    private String TAG = "PushMsgCenterActivity";
    private AutoLoadRecyclerView mRecyclerViewMsg;
    private LinearLayoutManager mLayoutManager;
    private List<PushMsgCenter> mPushMsgCenterList;
    private PushMsgCenterAdapter myMessageAdapter;
    private SwipeRefreshLayout mSwipeRefrssh;
    /**
     * Set when a cached response existed at start-up; while true, network results that fail or
     * come back empty do not show the load-failure view over the cached list.
     */
    private boolean isHaveCahce = false;
    private PushMsgCenter mPushmsgcenter;

    @Override
    protected int getLayoutId() {
        return R.layout.push_massage_center_layout;
    }

    @Override
    protected void findViews() {
        mSwipeRefrssh = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        mSwipeRefrssh.setOnRefreshListener(this);
        mSwipeRefrssh.setSize(SwipeRefreshLayout.DEFAULT);
        mSwipeRefrssh.setColorSchemeResources(R.color.base_color, R.color.question_green, R.color.red);
        mRecyclerViewMsg = (AutoLoadRecyclerView) findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerViewMsg.setHasFixedSize(true);
        mRecyclerViewMsg.setLayoutManager(mLayoutManager);
        mRecyclerViewMsg.setOnPauseListenerParams(ImageLoader.getInstance(), true, true);
        mRecyclerViewMsg.setItemAnimator(new DefaultItemAnimator());
        mRecyclerViewMsg.setLoadMoreEnble(false);
        // Posted so the spinner starts after the layout is attached; calling setRefreshing before
        // that may show nothing.
        mSwipeRefrssh.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefrssh.setRefreshing(true);
            }
        });
    }

    @Override
    protected void init() {
        setTitle("消息中心");
        // mPushMsgCenterList is still null here; the adapter copes with a null list, and the
        // footer is turned off at once, so getItemCount is 0 until data arrives.
        myMessageAdapter = new PushMsgCenterAdapter(this, mPushMsgCenterList);
        myMessageAdapter.setViewItemClick(this);
        myMessageAdapter.setShowFooter(false);
        mRecyclerViewMsg.setAdapter(myMessageAdapter);

        // A previous raw response is shown first, and a network request always follows to replace
        // it.
        if (!TextUtils.isEmpty(PreferenceUtils.getString("PUSHMSGCLASSIFY"))) {
            isHaveCahce = true;
            detailDatas(PreferenceUtils.getString("PUSHMSGCLASSIFY"));
        }
        getPushMsgCenter("");
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {


        }
    }

    @Override
    public void onRefresh() {
        getPushMsgCenter("");
    }

    @Override
    protected void reLoad() {
        getPushMsgCenter("");
    }

    /**
     * The page argument is never read; every call fetches the whole classify list.
     */
    private void getPushMsgCenter(String page) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", PreferenceUtils.getUserId());
        params.put("jgid", "115001");
        AsyRequestData.post(GlobalParameter.httpxcbUrl + "/api/push/GetPushClassifyList?", params, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String result) {
                // The raw response is cached before it is parsed, so a reply that is malformed or
                // has a non-zero code also replaces the cache and is read again on the next start.
                PreferenceUtils.setString("PUSHMSGCLASSIFY", result);
                // Stopping the spinner is posted to the refresh layout's message queue, so the
                // view is touched on the UI thread whatever thread this callback runs on.
                mSwipeRefrssh.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefrssh.setRefreshing(false);
                        mRecyclerViewMsg.loadFinish(false);
                    }
                });
                String code = null;
                String data = null;
                String msg = null;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    code = jsonObject.getString("code");
                    msg = jsonObject.getString("message");
                    data = jsonObject.getString("data");
                    // Only code "0" counts as success; any other code skips to the failure
                    // handling after the try block.
                    if (code.equals("0")) {
                        if (mPushMsgCenterList != null) {
                            // The old list is cleared before being replaced, so the adapter loses
                            // its rows even if parsing then yields null.
                            mPushMsgCenterList.clear();
                        }
                        mPushMsgCenterList = GsonUtils.fromOnlyJsonList(data, PushMsgCenter.class);
                        if (mPushMsgCenterList != null && mPushMsgCenterList.size() > 0) {
                            mRecyclerViewMsg.setVisibility(View.VISIBLE);
                            myMessageAdapter.setListDatas(mPushMsgCenterList);
                        } else {
                            mRecyclerViewMsg.setVisibility(View.VISIBLE);
                            // With a cached list on screen, an empty result only empties the list
                            // and shows no failure view.
                            if (!isHaveCahce) {
                                if (TextUtils.isEmpty(msg)) {
                                    initLoadFail(2, "没有获取到消息分类，请重新加载！");
                                    if (relLoadFail != null) {
                                        relLoadFail.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    initLoadFail(2, msg);
                                    if (relLoadFail != null) {
                                        relLoadFail.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            if (mPushMsgCenterList != null) {
                                mPushMsgCenterList.clear();
                            }
                            myMessageAdapter.setListDatas(mPushMsgCenterList);
                        }
                        // The return keeps the generic failure branch below from running after a
                        // successful code.
                        return;
                    }
                } catch (Exception e) {
                    if (!isHaveCahce) {
                        initLoadFail(1, e.toString());
                        if (relLoadFail != null) {
                            relLoadFail.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Reached for a non-zero code or after an exception; in the exception case
                // initLoadFail runs a second time, now with the server message, which may be null.
                if (!isHaveCahce) {
                    initLoadFail(1, msg);
                    if (relLoadFail != null) {
                        relLoadFail.setVisibility(View.VISIBLE);
                    }
                }
            }

            // A network failure only stops the spinner; the cached or earlier list stays as it is
            // and no failure view is shown.
            @Override
            public void onFailure(String message) {
                mSwipeRefrssh.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefrssh.setRefreshing(false);
                        mRecyclerViewMsg.loadFinish(false);
                    }
                });
            }
        });
    }

    /**
     * Parses a cached response the same way as processData, but always shows the failure view on
     * empty or bad data, since no older data exists at this point.
     */
    private void detailDatas(String result) {
        String code;
        String data;
        String msg;
        try {
            JSONObject jsonObject = new JSONObject(result);
            code = jsonObject.getString("code");
            msg = jsonObject.getString("message");
            data = jsonObject.getString("data");
            // A cached response with a non-zero code shows nothing and raises no failure view.
            if (code.equals("0")) {
                if (mPushMsgCenterList != null) {
                    mPushMsgCenterList.clear();
                }
                mPushMsgCenterList = GsonUtils.fromOnlyJsonList(data, PushMsgCenter.class);
                if (mPushMsgCenterList != null && mPushMsgCenterList.size() > 0) {
                    mRecyclerViewMsg.setVisibility(View.VISIBLE);
                    myMessageAdapter.setListDatas(mPushMsgCenterList);
                } else {
                    mRecyclerViewMsg.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(msg)) {
                        initLoadFail(2, "没有获取到消息分类，请重新加载！");
                        if (relLoadFail != null) {
                            relLoadFail.setVisibility(View.VISIBLE);
                        }
                    } else {
                        initLoadFail(2, msg);
                        if (relLoadFail != null) {
                            relLoadFail.setVisibility(View.VISIBLE);
                        }
                    }

                    if (mPushMsgCenterList != null) {
                        mPushMsgCenterList.clear();
                    }
                    myMessageAdapter.setListDatas(mPushMsgCenterList);
                }
            }
        } catch (Exception e) {

            initLoadFail(1, e.toString());
            if (relLoadFail != null) {
                relLoadFail.setVisibility(View.VISIBLE);
            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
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
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onItemClick(PushMsgCenter mData, int postion, int actionId) {
        switch (actionId) {
            // 200 is the only action id the adapter sends, for a tap on the row.
            case 200:
                mPushmsgcenter = mData;
                // The unread count is cleared in place before the detail screen opens, so the
                // badge hides at once without another request.
                mPushmsgcenter.UNREADNUM="0";
                // Remove and re-add at the same index keeps the order; postion is the adapter
                // position, which matches the list index only while the footer is off.
                mPushMsgCenterList.remove(postion);
                mPushMsgCenterList.add(postion,mPushmsgcenter);
                myMessageAdapter.notifyItemChanged(postion);
                JpushUtils.startSelectActivity(this, mData.CLASSIFYID);
                break;
        }

    }
}
