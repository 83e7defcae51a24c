/*
 * Shows a map where the user finds regular-bus stations near their own position or a searched
 * place, and can bind one of them. Location fixes from LocationClient refresh the my-location
 * layer and, on the first valid fix or after the locate button, set center. A keyword search goes
 * through PoiSearch to onGetPoiResult, which moves center to the first hit. Both paths call
 * getStationsWithBound, which asks the server for stations within mScale of center and redraws
 * MyOverLay; tapping a station marker opens a dialog whose bind action runs bindRequest. The
 * callbacks share center, result, stationData and mScale.
 */
package com.wellano.chat.carfriend_hj.regularbus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.wellano.chat.carfriend_hj.PostImagsShowActivity;
import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.base.activitys.BaseMapActivity;
import com.wellano.chat.carfriend_hj.bean.Station4BoundData;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.login.BindSchoolActivity;
import com.wellano.chat.carfriend_hj.login.LoginActivity;
import com.wellano.chat.carfriend_hj.regularbus.listener.MySensorListener;
import com.wellano.chat.carfriend_hj.regularbus.overlays.BusStationBoundOverlay;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.DeviceUtils;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.wellano.chat.carfriend_hj.view.AlertDialog;
import com.wellano.chat.carfriend_hj.view.ClickRadioGroup;
import com.wellano.chat.carfriend_hj.view.DetailInfoDialog;
import com.wellano.chat.carfriend_hj.view.TitleView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchStationActivity extends BaseMapActivity implements View.OnClickListener, OnGetPoiSearchResultListener, OnGetSuggestionResultListener {


    @Bind(R.id.title)
    TitleView mTitle;
    @Bind(R.id.activity_search_station_mapview)
    MapView mMapView;
    @Bind(R.id.search_et_input)
    EditText mAutoEdit;
    @Bind(R.id.search_iv_delete)
    ImageView ivDelete;
    @Bind(R.id.search_btn_goto)
    TextView btnSearch;
    @Bind(R.id.activity_search_station_loc_btn)
    TextView mLocationBtn;
    @Bind(R.id.activity_search_station_road_status_btn)
    TextView mStatBtn;


    /**
     * Taken from mMapView in initBaiduMap; it carries the location layer, the traffic toggle,
     * marker clicks, info windows and each redraw's clear.
     */
    private BaiduMap mBaiduMap;

    /**
     * Started in initBaiduMap with a 1000 ms scan span, so fixes keep arriving at myListener until
     * onDestroy stops it.
     */
    private LocationClient mLocClient;

    /**
     * Set only by the locate button and consumed by the next valid fix, so the recentre waits
     * until a new fix arrives.
     */
    private boolean isLocateSelf = false;
    /**
     * Also cleared by an invalid first fix, so the invalid-latitude toast shows once rather than
     * on every later failed fix.
     */
    private boolean isFirstLoc = true;// 是否首次定位
    private MyLocationData locData;
    /**
     * Heading from the orientation sensor; each new MyLocationData copies it into its direction.
     */
    private float myCurrentX;
    /**
     * City of the latest valid fix; searches fall back to a fixed city while this is still null.
     */
    private String mCity;
    private PoiSearch mPoiSearch = null;
    /**
     * Latest successful POI search; null means center came from the device's location, and then
     * the centre marker shows no info window.
     */
    private PoiResult result;
    /**
     * Point that station queries are made around; a later range change re-queries around it, and
     * is skipped while it is null.
     */
    private LatLng center;

    /**
     * Replaced by each successful station query; a station marker's "index" extra looks up into
     * it, so the overlay must be built from this same list.
     */
    List<Station4BoundData> stationData;
    private MyOverLay mBusStationOverlay;
    MySensorListener myOrientationListener;


    private String TAG = "~~~~";
    /**
     * Sent as the Range parameter; the popup sets it to 3000, 5000 or 10000.
     */
    private int mScale = 3000;//设置查询的范围
    /**
     * Indexed by mSelectedScale (0, 1, 2) to restore the popup's checked button, so its order must
     * match the indices set in showPopWindow.
     */
    private int[] mGroupIds = {R.id.scale_3, R.id.scale_5, R.id.scale_10};


    /**
     * 定位SDK监听函数
     */
    public MyLocationListenner myListener = new MyLocationListenner();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_station);
        // Binding has to come before the init calls, because each of them dereferences bound view
        // fields.
        ButterKnife.bind(this);
        initTitle();
        initBaiduMap();

        // The location client is already started by this point, but searches only begin from user
        // input, so mPoiSearch exists before it is first used.
        initPoiSearch();

        initSearchFrame();
        setListener();

    }


    /**
     * 初始化查询
     */
    private void initPoiSearch() {
        // 初始化搜索模块，注册搜索事件监听
        mPoiSearch = PoiSearch.newInstance();

        // Routes searchInCity results to onGetPoiResult on this activity.
        mPoiSearch.setOnGetPoiSearchResultListener(this);

    }

    /**
     * 初始化百度地图
     */
    private void initBaiduMap() {

        mBaiduMap = mMapView.getMap();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 添加公交站点覆盖物
        mBusStationOverlay = new MyOverLay(mBaiduMap);
        // All marker taps on the map go to the overlay, whose onMarkerClick tells the centre
        // marker apart from station markers.
        mBaiduMap.setOnMarkerClickListener(mBusStationOverlay);
        mLocClient = new LocationClient(getApplicationContext());
        mLocClient.registerLocationListener(myListener);
        // 定位初始化
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型百度经纬度
        // A 1000 ms span gives periodic fixes instead of a single one; each fix rebuilds locData.
        option.setScanSpan(1000);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置模式
        mLocClient.setLocOption(option);
        //注册定位的方向监听器
        useLocationOrientationListener();
        // Started only after the listener, the options and the orientation listener are in place,
        // so the first fix finds them all ready.
        mLocClient.start();
    }


    /**
     * 初始化Title
     */
    private void initTitle() {
        mTitle.setTitle("站点查询");
        mTitle.setBackBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchStationActivity.this.finish();
            }
        });
        // The popup is anchored on this same right icon through getRightIcon.
        mTitle.setRightIcon(R.drawable.plus, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopWindow();
            }
        });
    }

    /**
     * The search button and the keyboard's search action run identical checks and queries, so a
     * change to one should be mirrored in the other.
     */
    private void initSearchFrame() {
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAutoEdit.getText().toString().isEmpty()) {
                    PromtTools.showToast(getApplicationContext(), "搜索内容不能为空！");
                } else {
                    PromtTools.showProgressDialog(SearchStationActivity.this, "正在努力搜索中...", true);
                    // Only page 0 is requested; the progress dialog opened here is closed in
                    // onGetPoiResult on every branch.
                    mPoiSearch.searchInCity(new PoiCitySearchOption().city(mCity != null ? mCity : "北京").keyword(mAutoEdit.getText().toString()).pageNum(0));
                }

            }
        });
        mAutoEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only IME_ACTION_SEARCH starts a query, but every action returns true, so all
                // editor actions are treated as handled.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    if (mAutoEdit.getText().toString().isEmpty()) {
                        PromtTools.showToast(getApplicationContext(), "搜索内容不能为空！");
                    } else {
                        PromtTools.showProgressDialog(SearchStationActivity.this, "正在努力搜索中...", true);
                        mPoiSearch.searchInCity(new PoiCitySearchOption().city(mCity != null ? mCity : "北京").keyword(mAutoEdit.getText().toString()).pageNum(0));
                    }

                }
                return true;
            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the text to empty fires onTextChanged, which hides this delete icon.
                if (!mAutoEdit.getText().toString().isEmpty()) {
                    mAutoEdit.setText("");
                }
            }
        });


        mAutoEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete icon is visible only while the box has text; for example, typing one
                // character shows it and deleting that character hides it again.
                if (!TextUtils.isEmpty(s)) {
                    ivDelete.setVisibility(View.VISIBLE);

                } else {
                    ivDelete.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    private void setListener() {
        mLocationBtn.setOnClickListener(this);
        mStatBtn.setOnClickListener(this);
    }

    /**
     * The locate button only raises isLocateSelf; the actual recentre happens in onReceiveLocation
     * on the next valid fix.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_search_station_loc_btn:
                isLocateSelf = true;
                break;
            case R.id.activity_search_station_road_status_btn:
                // Toggles the traffic layer and swaps the button's background so it shows the new
                // state: open icon when traffic is on, closed icon when it is off.
                if (mBaiduMap.isTrafficEnabled()) {
                    mBaiduMap.setTrafficEnabled(false);
                    mStatBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.road_status_close_icon));
                } else {
                    mBaiduMap.setTrafficEnabled(true);
                    mStatBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.road_status_open_icon));
                }
                break;
            default:

                break;
        }

    }

    /**
     * Static, so the choice survives across instances of this activity in the same process; -1
     * means no range has been picked yet.
     */
    private static int mSelectedScale = -1;

    /**
     * Builds a fresh popup on each call; the listener closes over this pop so that it can dismiss
     * itself.
     */
    private void showPopWindow() {
        final PopupWindow pop = new PopupWindow();
        View mView = LayoutInflater.from(this)
                .inflate(R.layout.pop_select_scale, null);
        final ClickRadioGroup group = (ClickRadioGroup) mView
                .findViewById(R.id.pop_select_scale_rg);
        // 根据保存的数据，回显；
        if (mSelectedScale != -1) {
            group.check(mGroupIds[mSelectedScale]);
            group.setClick(mGroupIds[mSelectedScale]);
        }
        group.setOnItemClickListener(new ClickRadioGroup.OnItemClickListener() {

            @Override
            public void onItemClick(RadioGroup radioGroup, int viewId) {
                // 记录选择的范围并关闭popView
                switch (viewId) {
                    // Each choice stores its index and range, re-queries around the current center
                    // if there is one, then dismisses the popup. Example: picking scale_5 sets
                    // mSelectedScale 1 and mScale 5000, so the next request carries Range 5000.
                    case R.id.scale_3:
                        mSelectedScale = 0;
                        mScale = 3000;
                        if (center != null) {
                            getStationsWithBound(center.latitude, center.longitude);
                        }
                        pop.dismiss();
                        break;
                    case R.id.scale_5:
                        mSelectedScale = 1;
                        mScale = 5000;
                        if (center != null) {
                            getStationsWithBound(center.latitude, center.longitude);
                        }
                        pop.dismiss();
                        break;
                    case R.id.scale_10:
                        mSelectedScale = 2;
                        mScale = 10000;
                        if (center != null) {
                            getStationsWithBound(center.latitude, center.longitude);
                        }
                        pop.dismiss();
                        break;

                    default:
                        break;
                }

            }
        });


        pop.setContentView(mView);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_select_bg));
        // Being focusable and outside-touchable, with a background set, lets a tap outside the
        // popup close it.
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        // Drops below the title's right icon, 10 dp lower, converted to pixels for this device.
        pop.showAsDropDown(mTitle.getRightIcon(), 0, DeviceUtils.dip2px(this, 10));


    }


    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        /**
         * Runs for each fix. A null fix or a destroyed map view (mMapView set null in onDestroy)
         * always shows the failure toast. A latitude of Double.MIN_VALUE is treated as no fix: on
         * the first such fix it toasts and clears isFirstLoc, and after that it returns silently.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null || (location.getLatitude() == Double.MIN_VALUE && isFirstLoc)) {
                isFirstLoc = false;
                PromtTools.showToast(getApplicationContext(), "定位失败,请检查定位权限！");
                return;
            }
            if (location.getLatitude() == Double.MIN_VALUE) {
                return;
            }
            // Refreshed on every valid fix, so later searches use the city of the most recent
            // position.
            mCity = location.getCity();
            locData = new MyLocationData.Builder().accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(myCurrentX).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();

            // NORMAL mode with direction display enabled and the default icon, applied again on
            // every fix before the new data is set.
            mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
            mBaiduMap.setMyLocationData(locData);

            // One-shot recentre at zoom 16; result is cleared so the centre marker no longer
            // labels an earlier search hit.
            if (isLocateSelf) {
                /******************************点击定位判断这里********************************/
                isLocateSelf = false;
                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                center = ll;
                result = null;
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(16.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
            // Runs once on the first valid fix and makes the device position the search center.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                /******************************首次进入定位判断这里********************************/
                center = ll;
                result = null;
                if (TextUtils.isEmpty(location.getAddrStr())) {
                    //获取附近的站点
                    getStationsWithBound(center.latitude, center.longitude);
                }

                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(16.0f);

            }


        }

    }


    /**
     * result is stored first so that the overlay can label the centre marker. Null or
     * RESULT_NOT_FOUND gives a toast and a cleared result. NO_ERROR moves center to the first
     * POI's location and queries stations, and a null location there clears center and result. Any
     * other error is handled like not found. The progress dialog is closed on each branch.
     */
    @Override
    public void onGetPoiResult(PoiResult res) {
        result = res;
        if (res == null || res.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            Toast.makeText(this, "未找到结果", Toast.LENGTH_LONG).show();
            PromtTools.closeProgressDialog();
            result = null;
            return;
        }
        if (res.error == SearchResult.ERRORNO.NO_ERROR) {
            Log.e(TAG, "onGetPoiResult: " + res.getAllPoi().get(0).address);
            PromtTools.closeProgressDialog();
            center = res.getAllPoi().get(0).location;
            if (center != null) {
                getStationsWithBound(center.latitude, center.longitude);
            } else {
                PromtTools.showToast(getApplicationContext(), "没有找到您要搜索的位置！");
                center = null;
                result = null;
            }
        } else {
            Toast.makeText(this, "未找到结果", Toast.LENGTH_LONG).show();
            PromtTools.closeProgressDialog();
            result = null;
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }


    /**
     * Draws the station markers through BusStationBoundOverlay and reacts to taps on them.
     */
    private class MyOverLay extends BusStationBoundOverlay {

        public MyOverLay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public boolean onMarkerClick(Marker marker) {
            // Markers without an "index" extra get -1, which marks the centre marker.
            int index = marker.getExtraInfo().getInt("index", -1);
            if (index == -1) {//意味着点击的是中心marker
                // The info window appears only after a successful search; it shows the first POI's
                // name at its location, raised by 47 pixels.
                if (result != null) {
                    Button button = new Button(getApplicationContext());
                    button.setBackgroundResource(R.drawable.popup);
                    button.setText(result.getAllPoi().get(0).name);
                    button.setTextColor(Color.BLACK);
                    InfoWindow infoWindow = new InfoWindow(button, result.getAllPoi().get(0).location, -47);
                    mBaiduMap.showInfoWindow(infoWindow);
                }
            } else {
                // The index comes from the marker, so it is only valid against the stationData the
                // overlay was last built from.
                final Station4BoundData sbd = stationData.get(index);
                // The dialog is filled with the station's fields: its name and description, its
                // photo address and its content items.
                DetailInfoDialog dialog = new DetailInfoDialog(SearchStationActivity.this, null).builder().setCanceledOnTouchOutside(true).
                        setStop(sbd.getZDMC()).
                        setStopStation(sbd.getZDMS()).setHeadImgWithUrl(sbd.getZPDZ()).
                        addContentItems(sbd.getJGXLS());
                final DetailInfoDialog finalDialog = dialog;
                // The bind action sends the station id as "zdid"; bindRequest adds Userid and
                // updates this same dialog when it succeeds.
                dialog.setOnBindStationListener(new DetailInfoDialog.OnBindStationListener() {
                    @Override
                    public void bindStation() {
                        HashMap<String, String> parmas = new HashMap<>();
                        parmas.put("zdid", sbd.getZDID());
                        bindRequest(parmas, sbd.getZDMC(), finalDialog);

                    }
                }, sbd.getSFBD());
                dialog.setSeeBigImgClick(new DetailInfoDialog.OnSeeBigImgListener() {
                    @Override
                    public void seeBigimgClick() {
                        // 点击显示大图
                        List<String> list = new ArrayList<String>();
                        // With no photo address, a fixed drawable URI is shown instead, so the
                        // viewer always gets exactly one image at position 0.
                        if (TextUtils.isEmpty(sbd.getZPDZ())) {
                            list.add("drawable://2131230919");
                        } else {
                            list.add(sbd.getZPDZ());
                        }
                        Intent intent = new Intent(SearchStationActivity.this, PostImagsShowActivity.class);
                        intent.putExtra("imagesinfolist", (ArrayList<String>) list);
                        intent.putExtra("PagerPosition", 0);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        SearchStationActivity.this.startActivity(intent);
                        SearchStationActivity.this.overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
                    }
                });
                dialog.show();
            }
            return true;
        }
    }

    @Override
    protected void onPause() {
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
        mMapView.onResume();
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        // 释放地址搜索检索实例
        mPoiSearch.destroy();
        // 退出时销毁定位
        mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        // MapView的生命周期与Activity同步，当activity销毁时需调用MapView.destroy()
        if (mMapView != null) {
            mMapView.onDestroy();
            // Nulling the field makes onReceiveLocation ignore any fix that arrives late, since it
            // checks for a null map view.
            mMapView = null;
        }
        if (myOrientationListener != null) {
            // Stops the sensor updates that useLocationOrientationListener started.
            myOrientationListener.stop();
        }
        //取消绑定, after the map view has been destroyed: unbinding nulls the bound views
        ButterKnife.unbind(this);
        super.onDestroy();
    }


    /**
     * 预定指定站点
     *
     * @param parmas
     */
    private void bindRequest(HashMap<String, String> parmas, String stationName, final DetailInfoDialog dialog) {
        String url = GlobalParameter.httpxcbUrl + "/api/jxbc/BindBCZD?";
        if (parmas == null) {
            return;
        } else if (TextUtils.isEmpty(PreferenceUtils.getUserId())) {
            new AlertDialog(this).builder().setMsg("请先登录账号,然后再操作此功能").setPositiveButton("去登录", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent loginintent = new Intent(SearchStationActivity.this, LoginActivity.class);
                    startActivity(loginintent);
                }
            }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            }).show();
            return;

        } else if (TextUtils.isEmpty(PreferenceUtils.getJgid())) {
            new AlertDialog(this).builder().setMsg("请先绑定驾校,然后再操作此功能").setPositiveButton("去绑定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent loginintent = new Intent(SearchStationActivity.this, BindSchoolActivity.class);
                    startActivity(loginintent);
                }
            }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();
            return;
        }

        PromtTools.showProgressDialog(this, "正在绑定...", true);

        // Userid is added only after the checks above, so a request is sent only for a logged-in
        // user.
        parmas.put("Userid", PreferenceUtils.getUserId());

        AsyRequestData.get(url, parmas, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String json) {

                PromtTools.closeProgressDialog();
                try {
                    JSONObject jo = new JSONObject(json);
                    // A missing "code" or "message" key throws JSONException, which is only
                    // printed; the progress dialog is already closed by then.
                    String code = jo.getString("code");
                    String message = jo.getString("message");
                    PromtTools.showToast(getApplicationContext(), message);
                    // The server message is toasted whatever the code; only code "0" marks the
                    // dialog as bound and posts the "updateBusService" event.
                    if (code.equals("0")) {//表示绑定成功
                        dialog.setBindText("1");
                        //通知班车执行界面更新绑定站点
                        EventBus.getDefault().post("updateBusService");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String string) {
                PromtTools.closeProgressDialog();
                // Network failure closes the progress dialog and shows a generic toast; the
                // dialog's bind state is left unchanged.
                PromtTools.showToast(getApplicationContext(), "网络错误");
            }
        });

    }

    /**
     * 通过圆心经纬度和搜索范围获取附近班车站点集合
     *
     * @param lat
     * @param lot
     */
    private void getStationsWithBound(double lat, double lot) {
        // A zero latitude or longitude is treated as no position, and no request is sent.
        if (lat == 0 || lot == 0) {
            Log.d(TAG, "getStationsWithBound: 经纬度为空");
            return;
        }
        String url = GlobalParameter.httpxcbUrl + "/api/jxbc/GetBCZDList?";
        HashMap<String, String> parmas = new HashMap<>();
        parmas.put("Userid", PreferenceUtils.getUserId());
        parmas.put("Jgid", GlobalParameter.jgid);
        parmas.put("Bdjd", lot + "");
        parmas.put("Bdwd", lat + "");
        parmas.put("Range", mScale + "");
        PromtTools.showProgressDialog(this, "正在努力加载...", true);
        AsyRequestData.get(url, parmas, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String json) {
                PromtTools.closeProgressDialog();
                try {
                    PromtTools.closeProgressDialog();
                    JSONObject jo = new JSONObject(json);
                    String code = jo.getString("code");
                    final String message = jo.getString("message");
                    String data = jo.getString("data");
                    if (code.equals("0")) {//表示成功
                        Gson gson = new Gson();
                        Log.d(TAG, "processData: 查询结果" + json);
                        // Gson parses the "data" string into a list of stations, replacing the
                        // previous stationData.
                        stationData = gson.fromJson(data, new TypeToken<List<Station4BoundData>>() {
                        }.getType());
                        if (stationData.size() > 0) {
                            // Clearing removes every overlay and info window before the redraw;
                            // result is passed on so that the centre marker is drawn too, and
                            // zoomToSpan fits the view to the markers.
                            mBaiduMap.clear();
                            if (result != null) {
                                mBusStationOverlay.setData(stationData, result);
                            } else {
                                mBusStationOverlay.setData(stationData, null);
                            }
                            mBusStationOverlay.addToMap();
                            mBusStationOverlay.zoomToSpan();
                        } else {//如果没有获取到集合,也画一下中心的marker点,虽然不能进行点击操作
                            PromtTools.showToast(getApplicationContext(), "您所查找的地点附近没有找到班车站点，您可以扩大搜索范围再试试");
                            mBaiduMap.clear();
                            if (result != null) {
                                mBusStationOverlay.setData(null, result);
                                mBusStationOverlay.addToMap();
                                mBusStationOverlay.zoomToSpan();
                            }
                        }
                    } else {
                        // A non-zero code shows the server's message and leaves the map as it was.
                        PromtTools.showToast(getApplicationContext(), message);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String string) {
                PromtTools.closeProgressDialog();
                PromtTools.showToast(getApplicationContext(), "网络错误");
            }
        });

    }

    /*
    * 注册地位方向的监听器
    * */
    private void useLocationOrientationListener() {
        // Stores each heading in myCurrentX, where the next location fix picks it up; the listener
        // is stopped in onDestroy.
        myOrientationListener = new MySensorListener(this);
        myOrientationListener.setMyOrientationListener(new MySensorListener.OrientationListener() {
            @Override
            public void onOrientationChanged(float current) {
                myCurrentX = current;
            }
        });
        myOrientationListener.start();
    }


    /**
     * 关闭键盘事件
     */
    private void hideInputMethod(EditText text) {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(text.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
