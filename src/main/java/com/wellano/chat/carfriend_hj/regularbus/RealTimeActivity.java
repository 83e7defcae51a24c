/*
 * Shows real-time shuttle lines in two lists inside a pull-to-refresh layout: BDXL lines in the
 * recommended list and WBDXL lines in the all-lines list. On creation it finds the views, sets up
 * the refresh layout and the adapters, starts the refresh indicator and requests the lines.
 * Pulling down repeats the request. Each successful response replaces the list fields and the
 * adapter data, and tapping a row opens BusDetailActivity for that line.
 */
package com.wellano.chat.carfriend_hj.regularbus;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.adapter.BusNowTimerAdapter;
import com.wellano.chat.carfriend_hj.base.activitys.BaseMapActivity;
import com.wellano.chat.carfriend_hj.bean.BusServiceBean;
import com.wellano.chat.carfriend_hj.bean.LineOutLine;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.DeviceUtils;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.view.TitleView;
import com.wellano.chat.carfriend_hj.view.pullableview.RefreshScrollviewLayout;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RealTimeActivity extends BaseMapActivity implements View.OnClickListener {

    private String TAG = "~~~~~";
    private TitleView titleView;


    private ListView lvRecommend;

    private BusNowTimerAdapter mRecommendAdapter;

    private ListView lvAll;
    private BusNowTimerAdapter mAllAdapter;
    private RefreshScrollviewLayout pullToRefreshLayout;
    /**
     * Both lists are replaced on each successful response. Row clicks index into them by position,
     * so they must stay the same lists that were handed to the adapters.
     */
    List<LineOutLine> mRecommendList;
    List<LineOutLine> mAllList;

    /**
     * These section containers are only ever made visible in this class, when their list has rows.
     */
    private LinearLayout mBusLineRecommendll;
    private LinearLayout mBusLinell;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_real);
        initview();
    }

    private void initview() {
        titleView = (TitleView) findViewById(R.id.title);
        titleView.setBackBtnListener(this);
        titleView.setTitle("实时班车");
        lvAll = (ListView) findViewById(R.id.lv_realtime_all);
        lvRecommend = (ListView) findViewById(R.id.lv_realtime_recommend);

        mBusLineRecommendll = (LinearLayout) findViewById(R.id.bus_recommend_line_ll);
        mBusLinell = (LinearLayout) findViewById(R.id.bus_line_ll);
        // The refresh layout cycles the green, yellow and red colour resources and uses
        // ll_refresh_parent as its loading layout, with loading switched off.
        pullToRefreshLayout = (RefreshScrollviewLayout) findViewById(R.id.refresh_layout);
        pullToRefreshLayout.setColorSchemeResources(R.color.green, R.color.yellow, R.color.red);
        pullToRefreshLayout.setSize(1);
        LinearLayout ll_parent = (LinearLayout) findViewById(R.id.ll_refresh_parent);
        pullToRefreshLayout.setLoadingLayout(ll_parent);
        pullToRefreshLayout.setLoading(false);

        initData();
        setOnClickListener();
    }

    private void setOnClickListener() {
        // Rows map by position to mAllList, the same list the adapter shows. Each row opens
        // BusDetailActivity with XLID and IsRealBus set to true.
        lvAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LineOutLine lineOutLine = mAllList.get(position);
                Intent intent = new Intent(RealTimeActivity.this, BusDetailActivity.class);
                intent.putExtra("XLID", lineOutLine.getXLID());
                intent.putExtra("IsRealBus", true);
                startActivity(intent);
            }
        });
        lvRecommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LineOutLine lineOutLine = mRecommendList.get(position);
                Intent intent = new Intent(RealTimeActivity.this, BusDetailActivity.class);
                intent.putExtra("XLID", lineOutLine.getXLID());
                intent.putExtra("IsRealBus", true);
                startActivity(intent);
            }
        });
    }

    private void initData() {


        mRecommendAdapter = new BusNowTimerAdapter(this, mRecommendList);
        mAllAdapter = new BusNowTimerAdapter(this, mAllList);
        lvRecommend.setAdapter(mRecommendAdapter);
        lvAll.setAdapter(mAllAdapter);
        // setRefreshing is posted so that it runs on the UI thread after the current setup
        // finishes. This shows the indicator for the first load started below.
        pullToRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // 开始刷新
                pullToRefreshLayout.setRefreshing(true);
            }
        });
        pullToRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 下拉刷新操作
                requestData();
            }
        });
        requestData();

    }

    /**
     * Only the title back button is handled here, routed in by setBackBtnListener, and it closes
     * the screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 标题栏左按钮
            case R.id.title_back:
                this.finish();
                break;
        }
    }

    /**
     * GETs the line list with userid and jgid. The success callback posts setRefreshing(false)
     * before parsing, and the parse-error and network-failure branches each post it too, so the
     * indicator stops whatever the outcome. A non-zero code leaves both lists unchanged.
     */
    private void requestData() {
        String url = GlobalParameter.httpxcbUrl + "/api/jxbc/GetBCXLList?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", PreferenceUtils.getUserId());
        params.put("jgid", GlobalParameter.jgid);

        AsyRequestData.get(url, params, new AsyRequestData.RequestCallback() {

            @Override
            public void processData(String result) {
                try {
                    pullToRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            // 刷新结束
                            pullToRefreshLayout.setRefreshing(false);
                        }
                    });


                    JSONObject jsonObject = new JSONObject(result);
                    String data = jsonObject.getString("data");
                    String msg = jsonObject.getString("message");
                    String code = jsonObject.getString("code");

                    if (code.equals("0")) {
                        Log.d("~~~", "processData: " + result);
                        Gson gson = new Gson();
                        BusServiceBean busServiceBean = gson.fromJson(data, BusServiceBean.class);
                        if (busServiceBean != null) {

                            // A null or empty BDXL hides only the recommended list. Otherwise its
                            // section and list are shown, the field and the adapter take the new
                            // data, and DeviceUtils sets the list's height from its children.
                            if (busServiceBean.getBDXL() != null && busServiceBean.getBDXL().size() > 0) {
                                mBusLineRecommendll.setVisibility(View.VISIBLE);
                                lvRecommend.setVisibility(View.VISIBLE);

                                mRecommendList = busServiceBean.getBDXL();
                                mRecommendAdapter.setListData(mRecommendList);

                                DeviceUtils.setListViewHeightBasedOnChildren(lvRecommend);
                            } else {
                                lvRecommend.setVisibility(View.GONE);

                            }

                            // The same steps apply to WBDXL and the all-lines list.
                            if (busServiceBean.getWBDXL() != null && busServiceBean.getWBDXL().size() > 0) {
                                mBusLinell.setVisibility(View.VISIBLE);
                                lvAll.setVisibility(View.VISIBLE);

                                mAllList = busServiceBean.getWBDXL();
                                mAllAdapter.setListData(mAllList);

                                DeviceUtils.setListViewHeightBasedOnChildren(lvAll);
                            } else {
                                lvAll.setVisibility(View.GONE);

                            }
                        }
                    }
                } catch (JSONException e) {
                    pullToRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            // 刷新结束
                            pullToRefreshLayout.setRefreshing(false);
                        }
                    });
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                // A network failure only stops the indicator; the lists keep their previous
                // contents.
                pullToRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // 刷新结束
                        pullToRefreshLayout.setRefreshing(false);
                    }
                });

            }

        });

    }
}
