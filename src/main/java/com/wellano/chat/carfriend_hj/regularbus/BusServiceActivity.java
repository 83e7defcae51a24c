/*
 * Shows the shuttle-bus service screen: the user's bound station, a list of lines, and entries for
 * station search and real-time buses. On creation it binds the views, registers with EventBus,
 * loads the riding notice and the line list from the server, and then attaches click handlers. The
 * line-list response fills the bound-station text and the adapter. A String event on the default
 * EventBus reloads that list. The riding notice appears in a dialog at most once per calendar day,
 * tracked by a date string kept in preferences.
 */
package com.wellano.chat.carfriend_hj.regularbus;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.wellano.chat.carfriend_hj.HtlmActivity;
import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.adapter.BindLineAdapter;
import com.wellano.chat.carfriend_hj.adapter.OnRecyclerViewItemClickListener;
import com.wellano.chat.carfriend_hj.base.activitys.BaseMapActivity;
import com.wellano.chat.carfriend_hj.bean.BusServiceBean;
import com.wellano.chat.carfriend_hj.bean.LineOutLine;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.wellano.chat.carfriend_hj.view.AlertDialog;
import com.wellano.chat.carfriend_hj.view.BUSAlertDialog;
import com.wellano.chat.carfriend_hj.view.TitleView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One switch on view id handles the title back button and the three entries registered in
 * setListener.
 */
public class BusServiceActivity extends BaseMapActivity implements View.OnClickListener {

    @Bind(R.id.bus_service_real_time_rl)
    RelativeLayout mRealTimeRl;

    @Bind(R.id.bus_service_bind_value_tv)
    TextView mBindValueTv;

    @Bind(R.id.bus_service_go_bind_tv)
    TextView mGoBindTv;

    @Bind(R.id.bus_service_search_rl)
    RelativeLayout mSearchRl;

    @Bind(R.id.bus_service_line_rv)
    RecyclerView mLineRv;

    /**
     * This list is handed to the adapter when the adapter is built. The rows actually shown come
     * from setData in requestData's response.
     */
    private ArrayList<LineOutLine> mList;
    private BindLineAdapter mAdapter;

    /**
     * Holds the riding-notice text from the server. When it is empty, showXuZhiDialog falls back
     * to the Umeng online config value banche_config.
     */
    private String xuzhimsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_service);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initTitle();
        initView();
        requestData(null);
        setListener();
    }

    /**
     * The right-hand title text opens the notice page in HtlmActivity. getCarTip also starts here,
     * so the daily dialog can appear as soon as the screen opens.
     */
    private void initTitle() {
        TitleView titleView = ((TitleView) findViewById(R.id.title));
        titleView.setBackBtnListener(this);
        titleView.setTitle("班车服务");
        titleView.setRightText("乘车须知", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BusServiceActivity.this, HtlmActivity.class);
                intent.putExtra("title", "乘车须知");
                intent.putExtra("url", GlobalParameter.htmlUrl + "/xuechebu/chengchexuzhi.html?jgid=115001");
                startActivity(intent);
            }
        });

        getCarTip();

    }

    /**
     * Posts the notekey and jgid values. On code "0" it stores data.notesdes and shows the dialog.
     * Any other code toasts the server message, and a response that fails to parse toasts a
     * parse-error text.
     */
    private void getCarTip() {
        String url = GlobalParameter.httpcarUrl + "/xcbnotes/getnotesinfo";
        Map<String, String> map = new HashMap<>();
        map.put("notekey", "hdjx_ccxz");
        map.put("jgid", "115001");

        AsyRequestData.post(url, map, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if (TextUtils.equals("0", code)) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        xuzhimsg = data.getString("notesdes");
                        showXuZhiDialog();
                    } else {
                        Toast.makeText(BusServiceActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(BusServiceActivity.this, "数据解析异常！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String error) {
                Toast.makeText(BusServiceActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Today is formatted as year, month and day, so every call on the same day yields the same
     * string. A second call that day matches the stored value and returns early. The date is saved
     * before the message is checked, so later calls that day skip the dialog whatever happens
     * next.
     */
    private void showXuZhiDialog() {
        String currrnetTime = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(System.currentTimeMillis()));
        String carTip = PreferenceUtils.getCarTip();
        if (TextUtils.equals(carTip, currrnetTime)) {
            return;
        }
        PreferenceUtils.setCarTip(currrnetTime);

        if(TextUtils.isEmpty(xuzhimsg)){
            xuzhimsg = MobclickAgent.getConfigParams(this,"banche_config");
        }

        BUSAlertDialog dialog = new BUSAlertDialog(this).builder();
        dialog.setMsgLeft(xuzhimsg).setTitle("乘车须知");
        dialog.setWithAndHight(0.85f, 0.7f);
        // The listener body is empty; any closing on click is left to BUSAlertDialog.
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        dialog.show();
    }

    /**
     * Tapping a line opens BusDetailActivity with that line's XLID and IsRealBus set to true.
     * Items that are not LineOutLine are ignored.
     */
    private void initView() {

        initBindValue();


        mLineRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BindLineAdapter(getApplicationContext(), mList);
        mLineRv.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object data) {
                if (data instanceof LineOutLine) {
                    Intent intent = new Intent(BusServiceActivity.this, BusDetailActivity.class);
                    intent.putExtra("XLID", ((LineOutLine) data).getXLID());
                    intent.putExtra("IsRealBus", true);
                    startActivity(intent);
                }
            }
        });
    }

    protected void setListener() {
        mGoBindTv.setOnClickListener(this);
        mSearchRl.setOnClickListener(this);
        mRealTimeRl.setOnClickListener(this);
    }

    /**
     * This handles only the case with no user: an empty stored user ID shows the unbound texts.
     * Otherwise the layout's texts stay until requestData's response sets them.
     */
    private void initBindValue() {
        if (PreferenceUtils.getUserId().equals("")) {
            mBindValueTv.setText("还未绑定");
            mGoBindTv.setText("前往绑定");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 标题栏左按钮
            case R.id.title_back:
                this.finish();
                break;
            case R.id.bus_service_go_bind_tv:
                // Binding needs coarse location. If it is granted, SearchStationActivity opens. If
                // not, a dialog explains the missing permission, and its button opens this app's
                // system settings page through a package: URI.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(this, SearchStationActivity.class));
                } else {
                    AlertDialog dialog1 = new AlertDialog(BusServiceActivity.this).builder();
                    dialog1.setMsg("当前应用缺少定位的必要权限。请点击\"设置\"-\"权限\"-打开所需权限。");
                    dialog1.setNegativeButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.parse("package:" + getApplication().getPackageName());
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    }).show();
                }
                break;
            //站点查询
            case R.id.bus_service_search_rl:
                startActivity(new Intent(this, SearchStationActivity.class));
                break;
            //实时班车
            case R.id.bus_service_real_time_rl:
                Intent intent = new Intent();
                intent.setClass(this, RealTimeActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Shows a progress dialog and adds Jgid and the stored Userid to the given map, or to a new
     * map when null is passed, then GETs the line list. Both callbacks close the dialog. On code
     * "0" the data field is parsed by Gson into a BusServiceBean.
     */
    private void requestData(HashMap<String, String> queryMap) {
        PromtTools.showProgressDialog(this, "正在努力加载...");
        if (queryMap == null) {
            queryMap = new HashMap<String, String>();
        }
        queryMap.put("Jgid", GlobalParameter.jgid);
        queryMap.put("Userid", PreferenceUtils.getUserId());


        AsyRequestData.get(GlobalParameter.httpxcbUrl + "/api/jxbc/GetBCXLList?", queryMap, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String result) {
                PromtTools.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String data = jsonObject.getString("data");
                    String msg = jsonObject.getString("message");
                    String code = jsonObject.getString("code");
                    if (code.equals("0")) {
                        Gson gson = new Gson();
                        BusServiceBean busServiceBean = gson.fromJson(data, BusServiceBean.class);
                        if (busServiceBean != null) {
                            // The views are looked up again when the fields are null, which is the
                            // state unbind in onDestroy leaves them in.
                            if (mBindValueTv == null) {
                                mBindValueTv = (TextView) findViewById(R.id.bus_service_bind_value_tv);
                            }
                            if (mGoBindTv == null) {
                                mGoBindTv = (TextView) findViewById(R.id.bus_service_go_bind_tv);
                            }
                            // An empty BDZDMC, such as "", shows the unbound texts. A station name
                            // is shown together with the rebind label.
                            if (busServiceBean.getBDZDMC().equals("")) {
                                mBindValueTv.setText("还未绑定");
                                mGoBindTv.setText("前往绑定");
                            } else {
                                mBindValueTv.setText(busServiceBean.getBDZDMC());
                                mGoBindTv.setText("重新绑定");
                            }
                            // The adapter takes the WBDXL lines from the response.
                            mAdapter.setData(busServiceBean.getWBDXL());
                        }
                    } else {
                        PromtTools.showToast(getApplicationContext(), msg);
                    }
                } catch (JSONException e) {
                    // A response that fails to parse is only logged; the progress dialog was
                    // already closed at the top of this callback.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                PromtTools.closeProgressDialog();
                PromtTools.showToast(getApplicationContext(), "网络错误");
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Unbinding clears the view fields, and unregistering stops event-driven reloads once the
        // screen is gone.
        super.onDestroy();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any String posted to the default EventBus, whatever its content, reloads the line list with
     * a fresh query map.
     */
    @Subscribe
    public void onEventMainThread(String event) {
        requestData(null);
    }

}
