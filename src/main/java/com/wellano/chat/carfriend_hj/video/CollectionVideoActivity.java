/*
 * Lists the collected items returned for one subject, passed in the km intent extra, with
 * pull-to-refresh. Each load posts km to the collect-list endpoint; a reply with a non-empty data
 * list replaces the adapter's data, while an empty or missing one shows the error layout set up by
 * initFailView. A pull, or a network change to state 1, clears the list and loads again, and the
 * spinner is started once on the first window focus change.
 */
package com.wellano.chat.carfriend_hj.video;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.questions.view.SwipeRefreshView;
import com.wellano.chat.carfriend_hj.video.adapter.CollectionAdapter;
import com.wellano.chat.carfriend_hj.video.bean.CollectionBean;
import com.wellano.http.okhttp.OkHttpUtils;
import com.wellano.http.okhttp.callback.Callback;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 收藏
 */
public class CollectionVideoActivity extends BaseFragmentActivity {

    private ListView collection_video;
    private List<CollectionBean.DataBean> data;
    private CollectionAdapter adapter;
    /**
     * Read once in init and sent unchanged with every load.
     */
    private String km;
    /**
     * Stays null until initFailView first looks it up, which is why the success path checks it
     * before hiding it.
     */
    public RelativeLayout relLoadFail;
    SwipeRefreshView swipeRefreshView;
    TextView tvMsg;
    TextView tvLoad;
    ImageView img;
    private TextView tv_error;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection_video;
    }

    @Override
    protected void findViews() {
        collection_video = (ListView) findViewById(R.id.collection_video);
        swipeRefreshView = (SwipeRefreshView) findViewById(R.id.swipeRefreshView);
        tv_error = (TextView) findViewById(R.id.tv_error);
    }

    @Override
    protected void init() {
        setTitle("我的收藏");
        km = getIntent().getStringExtra("km");
        // The list and adapter are created only when absent, so a repeated init keeps the existing
        // ones.
        if (data == null) {
            data = new ArrayList<>();
        }
        if (adapter == null) {
            adapter = new CollectionAdapter(this, data);
        }
        collection_video.setAdapter(adapter);
        swipeRefreshView.setProgressBackgroundColorSchemeColor(-1);
        swipeRefreshView.setColorSchemeColors(-65536, -16776961, -16777216);
        swipeRefreshView.setSize(1);
        swipeRefreshView.setDistanceToTriggerSync(50);
        // A pull empties the shown list before the new request, so old rows are not mixed with the
        // reply.
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                data.clear();
                initData();
            }
        });

        initData();
    }

    @Override
    public void onNetChange(int netWorkState) {
        // Only state 1 triggers a reload; any other state leaves the list as it is.
        if (netWorkState == 1) {
            data.clear();
            initData();

        }
    }

    /**
     * Makes onWindowFocusChanged start the spinner only on its first call, since focus changes
     * happen again later.
     */
    private boolean flag = true;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (flag) {
            swipeRefreshView.setRefreshing(true);
            flag = false;
        }
    }

    public void initData() {

        Map<String, String> map = new HashMap<>();
        map.put("km", km);
        OkHttpUtils
                .post()
                .url(GlobalParameter.xuexiapi + "/videoApiNew/SpKnowledge/GetKnowledgeCollectList")
                .params(map).build()
                .execute(new Callback<String>() {

                    @Override
                    public String parseNetworkResponse(Response response, int i) throws Exception {
                        // Hands the raw body text to onResponse, which parses it.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A failed request only logs and shows a toast; the list and the spinner
                        // are left as they are.
                        Log.d("ErrorRequest", "onError: " + e.getMessage());

                        Toast.makeText(CollectionVideoActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Gson gson = new Gson();
                        CollectionBean collectionBean = gson.fromJson(s, CollectionBean.class);
                        // Data is shown only when the reply parses to a non-empty list; an empty
                        // list is handled like a failure.
                        if (collectionBean != null && collectionBean.getData() != null && collectionBean.getData().size() != 0) {
                            if (relLoadFail != null) {
                                relLoadFail.setVisibility(View.GONE);
                            }
                            // data now refers to the reply's list, so the next refresh clears that
                            // list.
                            data = collectionBean.getData();
                            adapter.setData(data);
                        } else {
                            if (!isFinishing()) {
                                // Tag 1 carries the server's message when there is one; otherwise
                                // tag 2 is used, which shows its own fixed text in place of the
                                // passed message.
                                if (collectionBean != null && !TextUtils.isEmpty(collectionBean.getMessage())) {
                                    initFailView(getWindow().getDecorView(), 1, collectionBean.getMessage());
                                } else {
                                    initFailView(getWindow().getDecorView(), 2, "加载失败，请重新加载！”");
                                }
                                // initFailView has just assigned relLoadFail, so it is not null
                                // here.
                                relLoadFail.setVisibility(View.VISIBLE);
                            }
                        }
                        // Stops the spinner after both the shown-data and error outcomes, unless
                        // the activity is finishing.
                        if (!isFinishing()) {
                            swipeRefreshView.setRefreshing(false);
                        }
                    }
                });
    }

    @Override
    public void initFailView(View layout, int tag, String message) {
        relLoadFail = (RelativeLayout) layout.findViewById(R.id.rel_error_layout);
        tvLoad = (TextView) relLoadFail.findViewById(R.id.layout_error_tv_reload);
        tvMsg = (TextView) relLoadFail.findViewById(R.id.layout_error_tv);
        TextView tvKeFu = (TextView) relLoadFail.findViewById(R.id.layout_error_tv_kefu);
        tvKeFu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts an ACTION_CALL intent, which dials directly rather than opening the
                // dialer.
                Intent intent = new Intent(
                        Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                startActivity(intent);
            }
        });
        img = (ImageView) relLoadFail.findViewById(R.id.layout_error_iv);
        switch (tag) {
            case 1:
                tvMsg.setText(message);
                tvLoad.setVisibility(View.GONE);
                img.setImageResource(R.drawable.view_warn);
                break;
            case 2:
                tvMsg.setText("网络操作异常");
                tvLoad.setVisibility(View.VISIBLE);
                img.setImageResource(R.drawable.view_error);
                tvLoad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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

    @Override
    protected void onResume() {
        super.onResume();
        // Stops the spinner whenever the screen resumes, even if a load is still running.
        swipeRefreshView.setRefreshing(false);
    }
}
