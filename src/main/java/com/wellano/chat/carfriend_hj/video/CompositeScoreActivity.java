/*
 * Shows a paged list of comment items with pull-to-refresh, load-more and like toggling.
 * Pull-to-refresh, a network change and the update broadcast each set pageIndex to 0, clear the
 * shared data list and call initData. initData posts for the next 20-row page and appends the
 * reply to data, which the adapter and the swipe view then read. An empty first page replaces the
 * list with the error layout built by initFailView. A like click flips the item locally and sends
 * the state from before the flip to the server.
 */
package com.wellano.chat.carfriend_hj.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.questions.view.SwipeRefreshView;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.NetBroadcastReceiver;
import com.wellano.chat.carfriend_hj.video.adapter.CompositeAdapter;
import com.wellano.chat.carfriend_hj.video.bean.VCommentBean;
import com.wellano.http.okhttp.OkHttpUtils;
import com.wellano.http.okhttp.builder.PostFormBuilder;
import com.wellano.http.okhttp.callback.Callback;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 综合评分列表
 */
public class CompositeScoreActivity extends BaseFragmentActivity implements View.OnClickListener,NetBroadcastReceiver.NetEvevt {
    @Bind(R.id.lv_composite_score)
    ListView lvCompositeScore;
    @Bind(R.id.swipeRefreshView)
    SwipeRefreshView swipeRefreshView;

    /**
     * True until the first onWindowFocusChanged call, so the refresh spinner is forced on once for
     * the initial load and not on later focus changes.
     */
    private boolean flag = true;
    /**
     * Last page requested. 0 means no page has been requested yet, because initData increments it
     * before sending.
     */
    private int pageIndex = 0;
    private CompositeAdapter compositeAdapter;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (flag) {
            swipeRefreshView.setRefreshing(true);
            flag = false;
        }
    }

    @Override
    public void onNetChange(int netMobile) {
        // Only the value 1 triggers a reload of page 1; the list is cleared first so the reply does
        // not append onto stale rows.
        if (netMobile==1){
            pageIndex = 0;
            data.clear();
            initData();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.composite_score_layout;
    }

    @Override
    protected void init() {
        setTitle("综合评分");

        setRightText("发表");
        setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(CompositeScoreActivity.this, EvaluateVideoActivity.class);
                startActivity(intent);
            }
        });

        // The list must exist before initData and before the adapter is built, because the
        // listeners, the receiver and the network callbacks all clear or append to this one
        // instance.
        data = new ArrayList<>();
        swipeRefreshView.setProgressBackgroundColorSchemeColor(Color.WHITE);
        swipeRefreshView.setColorSchemeColors(Color.RED, Color.BLUE, Color.BLACK);
        swipeRefreshView.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshView.setDistanceToTriggerSync(50);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 0;
                data.clear();
                initData();
            }
        });
        initData();
        // Built with the same data list that onResponse later fills and passes back through
        // setData.
        compositeAdapter = new CompositeAdapter(this, data, 2,null);
        compositeAdapter.setOnZanListenerr(new CompositeAdapter.OnZanListener() {
            @Override
            public void onZanClick(VCommentBean.DataBean dataBean, int position, int type) {
                //判断是否赞过，点击的时候取反
                postZan(dataBean.getID()+"",dataBean.getISPRAISE());
                if (dataBean.getISPRAISE().equals("0")) {
                    // Counts that contain 'w' are left as they are. Others are parsed, so '15'
                    // becomes '16' here and '15' becomes '14' in the else branch.
                    if (!dataBean.getGOODNUM().contains("w")) {
                        int goodNum = Integer.valueOf(dataBean.getGOODNUM()) + 1;
                        dataBean.setGOODNUM(goodNum + "");
                    }
                    dataBean.setISPRAISE("1");
                } else {
                    if (!dataBean.getGOODNUM().contains("w")) {
                        int goodNum = Integer.valueOf(dataBean.getGOODNUM()) - 1;
                        dataBean.setGOODNUM(goodNum + "");
                    }
                    dataBean.setISPRAISE("0");
                }
                // Redraws the rows so the new count and like state show without a reload.
                compositeAdapter.notifyDataSetChanged();
            }
        });
        lvCompositeScore.setAdapter(compositeAdapter);
        swipeRefreshView.setOnLoadListener(new SwipeRefreshView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Waits 1.5 s, then asks for the next page only if the list already holds at least
                // 20 rows. With 12 rows after page 1, nothing is sent and only the load indicator
                // is cleared.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (data.size() >= 20)//表示当前页有数据，底部滑动还需要继续加载
                        {
                            initData();
                        }
                        swipeRefreshView.setLoading(false);
                    }
                }, 1500);
            }
        });

        mUpdateReceiver=new UpdateReceiver();
        // Listens for the update.vcomment action, which reloads from page 1. The receiver stays
        // registered until onDestroy.
        registerReceiver(mUpdateReceiver,new IntentFilter("update.vcomment"));
    }

    @Override
    protected void findViews() {

    }

    private void initData() {
        // pageIndex is incremented before the request, so every reset to 0 followed by initData
        // asks for page 1.
        pageIndex++;
        // Captured so that a late failure can tell whether pageIndex has moved on since this
        // request was sent.
        final int requestedPage = pageIndex;
        Map<String, String> params = new HashMap<>();
        params.put("PageSize", "20");
        params.put("PageIndex", pageIndex + "");
        PostFormBuilder builder = OkHttpUtils.post()
                .url(GlobalParameter.xuexiapi + "/videoApiNew/SpReply/GetCommentList");
        builder.params(params)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("ErrorRequest", "onError: " + e.getMessage());
                        // Steps back only if no other request has changed the counter, so the
                        // failed page is asked for again next time. For example, if page 3 fails,
                        // pageIndex returns to 2 and the next load sends 3 again.
                        if (pageIndex == requestedPage) {
                            pageIndex--;
                        }
                        Toast.makeText(CompositeScoreActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();

                        if (swipeRefreshView != null) {
                            swipeRefreshView.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        VCommentBean vCommentBean = gson.fromJson(response, VCommentBean.class);
                        // A null or empty reply counts as 'no data' only while the counter is 1.
                        // An empty later page goes to the else branch and keeps the rows already
                        // shown.
                        if ((vCommentBean == null || (vCommentBean.getData() == null || vCommentBean.getData().size() == 0)) && pageIndex == 1) {
                            if (!isFinishing()) {
                                //显示无数据界面
                                if (vCommentBean != null && !TextUtils.isEmpty(vCommentBean.getMessage())) {
                                    //状态错误
                                    initFailView(getWindow().getDecorView(), 1, vCommentBean.getMessage());
                                } else {
                                    //其他错误
                                    initFailView(getWindow().getDecorView(), 2, "加载失败，请重新加载！”");
                                }

                                // relLoadFail is assigned inside initFailView, so it is set by the
                                // time this line runs.
                                relLoadFail.setVisibility(View.VISIBLE);
                            }
                        } else {

                            //隐藏失败的布局
                            if (relLoadFail != null) {
                                // relLoadFail stays null until initFailView has run once, hence
                                // the check.
                                relLoadFail.setVisibility(View.GONE);

                            }
                            //添加数据
                            if (vCommentBean != null && vCommentBean.getData() != null && vCommentBean.getData().size() != 0) {
                                data.addAll(vCommentBean.getData());
                            }
                            //显示数据界面
                            if (!isFinishing()) {
                                // Passes the whole accumulated list, not just the new page. The
                                // swipe view receives 0 and the total row count.
                                compositeAdapter.setData(data);
                                swipeRefreshView.setData(0, data.size());
                            }
                        }

                        // Clears the spinner after both branches, unless the activity is
                        // finishing.
                        if (!isFinishing()) {
                            swipeRefreshView.setRefreshing(false);
                        }
                    }
                });

    }
    /**
     * Sends the like or cancel request through AsyRequestData.get with Replyid and isCancel as
     * parameters.
     */
    private void postZan(String replyID, final String isCancel) {
        String url = GlobalParameter.xuexiapi + "/videoApiNew/SpReply/OptPraise";
        HashMap<String, String> map = new HashMap<>();
        map.put("Replyid",replyID);
        map.put("isCancel",isCancel);
        AsyRequestData.get(url, map, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean data = jsonObject.getBoolean("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String reason) {

            }
        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }

    }
    @Override
    protected void onResume() {
        super.onResume();

        // Stops any spinner still running when the activity returns to the foreground.
        swipeRefreshView.setRefreshing(false);
    }
    private UpdateReceiver mUpdateReceiver;
    List<VCommentBean.DataBean> data;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where the activity is destroyed before init has
        // registered the receiver.
        if(mUpdateReceiver!=null){
            unregisterReceiver(mUpdateReceiver);
        }  //注销广播
    }

    /**
     * Handles the update.vcomment broadcast that init registers.
     */
    private class UpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //这里进行数据更新操作
            swipeRefreshView.setRefreshing(true);
            // Does the same reset as pull-to-refresh, with the spinner turned on first because
            // this reload does not come from a pull gesture.
            pageIndex = 0;
            data.clear();
            initData();
        }

    }

    /**
     * Root of the error layout, looked up again on each initFailView call and null before the
     * first call.
     */
    public RelativeLayout relLoadFail;
    TextView tvLoad, tvMsg;
    ImageView img;

    /**
     * 设置布局
     *
     * @param type 1表示状态错误，2表示网络错误，3表示操作成功
     */
    @Override
    public void initFailView(View view, int type, String msg) {
        // The views are looked up on every call, so these fields always point into the error
        // layout of the view passed in.
        relLoadFail = (RelativeLayout) view.findViewById(R.id.rel_error_layout);
        tvLoad = (TextView) relLoadFail.findViewById(R.id.layout_error_tv_reload);
        tvMsg = (TextView) relLoadFail.findViewById(R.id.layout_error_tv);
        TextView tvKefu = (TextView) relLoadFail.findViewById(R.id.layout_error_tv_kefu);
        // Starts a phone call to a fixed number with ACTION_CALL.
        tvKefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"));
                startActivity(intent);
            }
        });
        img = (ImageView) relLoadFail.findViewById(R.id.layout_error_iv);
        // Type 1 shows msg with a warning icon and hides reload. Type 2 ignores msg, shows a fixed
        // text and wires reload to reLoad(). Type 3 shows a success text. Any other value leaves
        // the text and icon unchanged.
        switch (type) {
            case 1:
                tvMsg.setText(msg);
                tvLoad.setVisibility(View.GONE);
                img.setImageResource(R.drawable.view_warn);
                break;
            case 2:
                tvMsg.setText("网络操作异常");
                tvLoad.setVisibility(View.VISIBLE);
                img.setImageResource(R.drawable.view_error);
                tvLoad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reLoad();
                    }
                });
                break;
            case 3:
                tvLoad.setVisibility(View.GONE);
                img.setImageResource(R.drawable.view_success);
                tvMsg.setText("操作成功");

                break;
        }


    }
}
