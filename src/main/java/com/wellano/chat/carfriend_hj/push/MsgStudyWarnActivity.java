/*
 * Shows a paged list of PushXCBean messages in a swipe-to-refresh RecyclerView and asks the server
 * to mark all of them read on start. init reads two extras from the intent, sends the
 * mark-all-read request, attaches an MsgXCAdapter with the footer off and requests page 1. Each
 * page request goes through getPushMsgInfo, whose callback resets the spinner and load-more state,
 * then replaces the list for page 1 or appends for later pages, and uses the server's Total to
 * decide whether more pages can be loaded. pageIndex, pageCount, isLoading and mPushMsgCenterList
 * are shared by that callback, pull-to-refresh, reLoad and loadMoredata.
 */
package com.wellano.chat.carfriend_hj.push;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;
import com.wellano.chat.carfriend_hj.bean.EventBusMsg;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.push.bean.PushXCBean;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.GsonUtils;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.wellano.chat.carfriend_hj.view.AutoLoadRecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 消息中心学车界面
 */
public class MsgStudyWarnActivity extends BaseFragmentActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener,MsgXCAdapter.RecyclerViewItemClick{

    private String TAG = "MsgStudyWarnActivity";
    private SwipeRefreshLayout mSwipeRefrssh;
    private AutoLoadRecyclerView mRecyclerViewMsg;

    private MsgXCAdapter myMessageAdapter;

    /**
     * pageIndex is the page last requested, starting at 1; pageCount holds the Total from the last
     * successful response and is compared with pageIndex as a page count.
     */
    private int pageIndex = 1, pageCount = 0;
    /**
     * True when a new load-more may start; loadMoredata clears it after sending a request and both
     * request callbacks set it back to true.
     */
    private boolean isLoading = true;

    private LinearLayoutManager mLayoutManager;
    private String msgState = "";
    private String mTitle,mMsgId;

    /**
     * Null until the first non-empty page arrives; the adapter is built with this null list and so
     * starts empty.
     */
    private List<PushXCBean> mPushMsgCenterList;
    /**
     * 绑定布局文件
     */
    protected int getLayoutId() {
        return R.layout.push_massage_center_layout;
    }


    /**
     * 初始化控件
     */

    protected void findViews() {
        mSwipeRefrssh = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        mSwipeRefrssh.setOnRefreshListener(this);
        mSwipeRefrssh.setSize(SwipeRefreshLayout.DEFAULT);
        mSwipeRefrssh.setColorSchemeResources(R.color.base_color, R.color.question_green, R.color.red);

        mRecyclerViewMsg = (AutoLoadRecyclerView) findViewById(R.id.recycler_view);
        //设置RecyclerView 布局
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerViewMsg.setHasFixedSize(true);
        mRecyclerViewMsg.setLayoutManager(mLayoutManager);
        //设置滑动时的监听
        mRecyclerViewMsg.setOnPauseListenerParams(ImageLoader.getInstance(), true, true);
        mRecyclerViewMsg.setItemAnimator(new DefaultItemAnimator());
        //加载更多
        mRecyclerViewMsg.setLoadMoreListener(new AutoLoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                loadMoredata();
            }
        });

        // Posted to the view's queue so the spinner is turned on after the view has been laid out.
        mSwipeRefrssh.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefrssh.setRefreshing(true);
            }
        });
    }

    /**
     * 初始化
     */
     protected void init() {
         Intent it = getIntent();
        if (it != null) {
            mMsgId = it.getStringExtra("MsgClassifyId");
             mTitle = it.getStringExtra("MsgClassifyName");
        }
        //通知服务器将消息全部设为已读
        serverreadMsgToltal();
        setTitle(mTitle);
        myMessageAdapter = new MsgXCAdapter(this, mPushMsgCenterList);
        myMessageAdapter.setViewItemClick(this);
        // Footer stays off until a response shows further pages exist.
        myMessageAdapter.setShowFooter(false);
        mRecyclerViewMsg.setAdapter(myMessageAdapter);
        getPushMsgInfo(pageIndex+"", msgState);
    }

    /**
     * 点击事件
     */
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            default:
                break;
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Going back to page 1 makes the callback replace the list instead of appending to it.
        pageIndex = 1;
        getPushMsgInfo(pageIndex+"", "0");
    }

    /**
     * 重新加载
     */
    @Override
    protected void reLoad() {
        mSwipeRefrssh.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefrssh.setRefreshing(true);
            }
        });
        // Re-requests the current pageIndex; after a failed load-more that is the page that
        // failed, and its result is appended.
        getPushMsgInfo(pageIndex + "", msgState);

    }

    /**
     * 获取消息信息
     *
     * @param pageIndex
     */
    private void getPushMsgInfo(String pageIndex, String state) {
        // Hides any failure view from an earlier attempt before the new request goes out.
        if (relLoadFail != null) {
            relLoadFail.setVisibility(View.GONE);
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("pageIndex", pageIndex);
        map.put("pageSize", "20");
        map.put("xybh", PreferenceUtils.getXybh());
        map.put("jgid", PreferenceUtils.getJgid());
        AsyRequestData.post(GlobalParameter.httpxcbUrl + "/api/Push/GetPushJXMSGList?", map, new AsyRequestData.RequestCallback() {

            @Override
            public void processData(String result) {
                // Spinner, load-more state and isLoading are reset by a posted runnable on every
                // response, before the body is parsed, so a parse failure below still ends the
                // refresh.
                mSwipeRefrssh.post(new Runnable() {
                    @Override
                    public void run() {
                        isLoading = true;
                        mSwipeRefrssh.setRefreshing(false);
                        mRecyclerViewMsg.loadFinish(false);
                    }
                });
                String mMessage = null;
                try {
                    JSONObject json = new JSONObject(result);
                    String code = json.getString("code");
                    String message = json.getString("message");
                    String data = json.getString("data");
                    mMessage = message;
                    // Code "0" is success; any other code shows the server's message in the
                    // failure view.
                    if (code.equals("0")) {
                        // An empty data string is treated like an empty result and shows the error
                        // view.
                        if (TextUtils.isEmpty(data)) {
                            showErrorView(mMessage);
                        } else {
                            JSONObject pageJson = new JSONObject(data);
                            String Total = pageJson.getString("Total");
                            // A non-numeric Total makes parseInt throw, which the catch below
                            // shows as a failure.
                            pageCount = Integer.parseInt(Total);
                            List<PushXCBean> mList = GsonUtils.fromOnlyJsonList(pageJson.getString("Result"), PushXCBean.class);
                            if (mList != null && mList.size() > 0) {
                                // Reads the field, not the string parameter of the same name; page
                                // 1 clears the old list and then switches to the new list object.
                                if (MsgStudyWarnActivity.this.pageIndex == 1) {
                                    if (mPushMsgCenterList != null) {
                                        mPushMsgCenterList.clear();
                                    }
                                    mPushMsgCenterList = mList;
                                } else {
                                    // Later pages are appended to the list built from page 1.
                                    mPushMsgCenterList.addAll(mList);
                                }
                                // Example: Total 3 on page 1 or 2 turns the footer and load-more
                                // on; on page 3, or when Total is 0 or 1, both are turned off.
                                if (pageCount != 0 && MsgStudyWarnActivity.this.pageIndex != pageCount && pageCount > 1) {
                                    myMessageAdapter.setShowFooter(true);
                                    mRecyclerViewMsg.setLoadMoreEnble(true);
                                } else {
                                    myMessageAdapter.setShowFooter(false);
                                    mRecyclerViewMsg.setLoadMoreEnble(false);
                                }
                                // The adapter gets the same list object, so later appends here are
                                // what it shows after the next refresh.
                                myMessageAdapter.setListDatas(mPushMsgCenterList);
                            } else {
                                // An empty page, even a later one, shows the error view, empties
                                // the whole list and hides the footer.
                                showErrorView(mMessage);
                                if (mPushMsgCenterList != null) {
                                    mPushMsgCenterList.clear();
                                }
                                myMessageAdapter.setShowFooter(false);
                                myMessageAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        initLoadFail(1, message);
                        relLoadFail.setVisibility(View.VISIBLE);
                        myMessageAdapter.setShowFooter(false);
                    }
                } catch (Exception e) {
                    // Any parse error shows the exception text in the failure view; the footer
                    // state is left as it was.
                    initLoadFail(1, e.toString());
                    relLoadFail.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String message) {
                mSwipeRefrssh.post(new Runnable() {
                    @Override
                    public void run() {
                        isLoading = true;
                        mSwipeRefrssh.setRefreshing(false);
                        mRecyclerViewMsg.loadFinish(false);
                    }
                });
                // Network failures show a fixed retry text, whatever message the request layer
                // reports.
                initLoadFail(2, "加载失败，请重新加载！");
                relLoadFail.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * With no server message a fixed fallback text is shown in the other failure mode; otherwise
     * the server's message is shown.
     */
    private void showErrorView(String mMessage) {
        if (TextUtils.isEmpty(mMessage)) {
            initLoadFail(2, "没有获取消息信息，请重新加载！");
            relLoadFail.setVisibility(View.VISIBLE);
        } else {
            initLoadFail(1, mMessage);
            relLoadFail.setVisibility(View.VISIBLE);

        }
    }




    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page tracking starts here and ends in onDestroy.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(MsgStudyWarnActivity.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MobclickAgent.onPause(MsgStudyWarnActivity.this);
        // Each stop broadcasts a "msgHide" event to EventBus subscribers and clears stored push
        // messages.
        EventBusMsg eventMsg = new EventBusMsg();
        eventMsg.setMsg("msgHide");
        EventBus.getDefault().post(eventMsg);
        JpushUtils.clearMsg();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * 加载更多
     */
    private void loadMoredata() {
        // Allows one load-more at a time: e.g. with pageIndex 2 and pageCount 3 it asks for page 3
        // and clears isLoading; on the last page, or while a request is pending, only the wait
        // toast is shown.
        if (isLoading) {
            if (pageIndex < pageCount) {
                this.pageIndex = this.pageIndex + 1;
                getPushMsgInfo(pageIndex + "", msgState);
                PromtTools.showToast(this, "开始加载更多！");
                isLoading = false;
            } else {
                PromtTools.showToast(this, "哎呀,正在加载更多，请稍等！");
            }
        } else {
            PromtTools.showToast(this, "哎呀,正在加载更多，请稍等！");
        }
    }
    private void serverreadMsgToltal() {

        Map<String, String> map = new HashMap<String, String>();
        map.put("jgid", PreferenceUtils.getJgid());
        map.put("xybh", PreferenceUtils.getXybh());
        // The response fields are read but not acted on; parse errors and request failures are
        // ignored, so the list loads either way.
        AsyRequestData.post(GlobalParameter.httpxcbUrl + "/api/Push/SetPushJXMSGStateALL?", map, new AsyRequestData.RequestCallback() {

            @Override
            public void processData(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    json.getString("code");
                    json.getString("message");
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }
    /**
     * Row taps are accepted from the adapter but do nothing on this screen.
     */
    @Override
    public void onItemClick(PushXCBean mMessage, int postion, int resultCode) {

    }
}
