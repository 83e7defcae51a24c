/*
 * Shows one bus line on a map: its station markers, the user's own position with a compass
 * heading, and, for live lines, bus positions fetched again every 10 seconds. onCreate binds the
 * views and sets up the map, the location client and the orientation sensor. It then reads the
 * line id from the intent, starts the polling timer only when IsRealBus is set, and requests the
 * station list. Network replies come back through AsyRequestData callbacks, which fill sld and the
 * overlays; the marker click handler later reads sld. The isLocateSelf flag links the locate
 * button and empty or failed line loads to the next location fix, which recenters the map once.
 */
package com.wellano.chat.carfriend_hj.regularbus;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.wellano.chat.carfriend_hj.PostImagsShowActivity;
import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.WebviewActivity;
import com.wellano.chat.carfriend_hj.base.activitys.BaseMapActivity;
import com.wellano.chat.carfriend_hj.bean.BusLocation;
import com.wellano.chat.carfriend_hj.bean.StationDetail;
import com.wellano.chat.carfriend_hj.bean.StationListData;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.regularbus.listener.MySensorListener;
import com.wellano.chat.carfriend_hj.regularbus.overlays.BusLocationOverlay;
import com.wellano.chat.carfriend_hj.regularbus.overlays.BusStationOverlay;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.AsyRequestData.RequestCallback;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.wellano.chat.carfriend_hj.view.AlertDialog;
import com.wellano.chat.carfriend_hj.view.DetailInfoDialog;
import com.wellano.chat.carfriend_hj.view.DetailInfoDialog.OnSeeBigImgListener;
import com.wellano.chat.carfriend_hj.view.TitleView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class BusDetailActivity extends BaseMapActivity implements OnClickListener {
    @Bind(R.id.title)
    TitleView mTitle;
    @Bind(R.id.activity_bus_detail_map)
    MapView mMapView;
    @Bind(R.id.activity_bus_detail_loc_btn)
    TextView mLocBtn;
    @Bind(R.id.activity_bus_detail_road_status_btn)
    TextView mStatBtn;

    private String TAG = "~~~";
    /**
     * Station list of the current line, set only by a successful getLineDetail reply; marker
     * clicks index into its ZDS list.
     */
    private StationListData sld;
    private BaiduMap mBaiduMap;

    /**
     * The same object draws the stations and acts as the map's marker click listener.
     */
    private MyOverlay mBusStationOverlay;
    private String lineColor;
    private BusLocationOverlay mBusLocationOverlay;

    // 百度地图定位相关
    private LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();

    /**
     * One-shot request to move the map to the next location fix. It is set by the locate button
     * and when the line has no stations or fails to load, and the location listener clears it
     * after use.
     */
    private boolean isLocateSelf = false;

    /**
     * The timer and its task are created once and cancelled together, on destroy or when the
     * position service returns a non-zero code; a cancelled Timer cannot be scheduled again.
     */
    private Timer mTimer;
    private GetBusLocationTask mLocationTask;

    MySensorListener myOrientationListener;
    /**
     * Latest heading from the orientation sensor, used as the direction of the my-location marker
     * at the next fix.
     */
    private float myCurrentX;
    boolean isRealBus = false;
    /**
     * Line id from the "XLID" extra, used by the station request, the position polling and the
     * station detail page URL; getStringExtra returns null when the extra is absent.
     */
    private String xlid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_detail);
        Intent intent = getIntent();
        // Binding must come after setContentView and before initTitle, initBaiduMap and
        // setListener, which all use the bound views.
        ButterKnife.bind(this);
        initTitle();
        initBaiduMap();
        setListener();

        if (intent != null) {
            xlid = intent.getStringExtra("XLID");
            isRealBus = intent.getBooleanExtra("IsRealBus", false);
            if (isRealBus) {
                if (mTimer == null) {
                    mTimer = new Timer();
                }
                if (mLocationTask == null) {
                    mLocationTask = new GetBusLocationTask();
                }
                // A delay of 0 fetches bus positions at once and then every 10000 ms; run is
                // called on the Timer's own thread.
                mTimer.schedule(mLocationTask, 0, 10000);
            }
            // The station list is loaded for every line, live or not.
            getLineDetail(xlid);
        }
    }

    void initBaiduMap() {
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        mBusStationOverlay = new MyOverlay(mBaiduMap);
        mBaiduMap.setOnMarkerClickListener(mBusStationOverlay);
        mBusLocationOverlay = new BusLocationOverlay(mBaiduMap);
        // 定位初始化
        mLocClient = new LocationClient(getApplicationContext());
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // A scan span of 1000 ms gives a fix about every second; each fix moves the location
        // marker, but only a flagged one moves the camera.
        option.setScanSpan(1000);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        mLocClient.setLocOption(option);
        // The sensor listener starts before the location client, so fixes can pick up a heading.
        useLocationOrientationListener();
        mLocClient.start();
    }

    private void initTitle() {
        mTitle.setTitle("线路详情");
        mTitle.setRightText("站点明细", new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(BusDetailActivity.this, WebviewActivity.class);
                // The URL is built at click time from the current xlid; for example, jgid 5 and
                // xlid 12 give a path ending in /xuechebu/banche.html?jgid=5&xlid=12.
                intent.putExtra("url","" + GlobalParameter.htmlUrl + "/xuechebu/banche.html?jgid=" + GlobalParameter.jgid + "&xlid="+ xlid);
                Log.e(TAG, "onClick: " + GlobalParameter.htmlUrl + "/xuechebu/banche.html?jgid=" + GlobalParameter.jgid + "&xlid="+ xlid );
                startActivity(intent);
            }
        });
        mTitle.setBackBtnListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setListener() {
        mLocBtn.setOnClickListener(this);
        mStatBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 定位自身
            case R.id.activity_bus_detail_loc_btn:
                // Starts the location client and flags the next fix to animate the map onto the
                // user at zoom 16.
                mLocClient.start();
                isLocateSelf = true;
                break;
            // 交通开关
            case R.id.activity_bus_detail_road_status_btn:
                // The button icon is switched to match the new traffic state.
                if (mBaiduMap.isTrafficEnabled()) {
                    mBaiduMap.setTrafficEnabled(false);
                    mStatBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.road_status_close_icon));
                } else {
                    mBaiduMap.setTrafficEnabled(true);
                    mStatBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.road_status_open_icon));
                }
                break;
        }
    }


    private void getLineDetail(String id) {
        // The progress dialog is closed in both callbacks, including when parsing fails.
        PromtTools.showProgressDialog(this, "正在努力加载...");
        String url = GlobalParameter.httpxcbUrl + "/api/jxbc/GetBCZDListByXLID?";
        HashMap<String, String> params = new HashMap<>();
        params.put("Xlid", id);
        params.put("Jgid", GlobalParameter.jgid);
        AsyRequestData.get(url, params, new RequestCallback() {
            @Override
            public void processData(String data) {
                PromtTools.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // getString throws JSONException if code, message or data is absent; the catch
                    // below only prints it, so nothing is drawn.
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    String dataStr = jsonObject.getString("data");
                    if (code.equals("0")) {
                        Gson gson = new Gson();
                        sld = gson.fromJson(dataStr, StationListData.class);
                        // 绘制站点和交通路线
                        lineColor = sld.getCOLOR();
                        // The color stays 0 when COLOR is null or empty; Color.parseColor turns
                        // "#FF0000" into 0xFFFF0000 and throws IllegalArgumentException on text it
                        // cannot parse.
                        int lineColorInt = 0;
                        if (lineColor != null && !lineColor.isEmpty())
                            lineColorInt = Color.parseColor(lineColor);
                        // Like a non-zero code, an empty station list shows the server message and
                        // recenters the map on the user at the next fix.
                        if (sld.getZDS().size() > 0) {
                            mBusStationOverlay.setData(sld, lineColorInt);
                            mBusStationOverlay.addToMap();
                            mBusStationOverlay.zoomToSpan();
                        } else {
                            isLocateSelf = true;
                            PromtTools.showToast(getApplicationContext(), message);
                        }
                    } else {
                        isLocateSelf = true;
                        PromtTools.showToast(getApplicationContext(), message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                PromtTools.closeProgressDialog();
            }
        });
    }

    @Override
    protected void onPause() {
        // The map view receives the activity's pause and resume so it can follow the activity
        // lifecycle.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // 退出定位
        mLocClient.stop();
        // Location is stopped first so that no new fixes are delivered while the map is torn down.
        mBaiduMap.setMyLocationEnabled(false);
        if (mMapView != null) {
            mMapView.onDestroy();
            // Once this is null, the location listener ignores any fix that still arrives.
            mMapView = null;
        }
        if (mTimer != null) {
            // Cancelling the timer stops future runs; the task is cancelled too, so it is not run
            // again.
            mTimer.cancel();
        }
        if (mLocationTask != null) {
            mLocationTask.cancel();
        }
        if (this.myOrientationListener != null) {
            this.myOrientationListener.stop();
        }
        // Unbinding nulls the bound views, so it comes after the map view has been destroyed.
        ButterKnife.unbind(this);
        super.onDestroy();
    }


    /***
     * 定时获取公交位置，并绘制在地图上（每隔10秒调取一次）
     */
    class GetBusLocationTask extends TimerTask {
        @Override
        public void run() {
            // Reads xlid when the task runs, on the Timer thread.
            getBusLocation(xlid);
        }
    }

    private void getBusLocation(String id) {
        String url = GlobalParameter.httpxcbUrl + "/api/jxbc/GetPosition?";
        HashMap<String, String> param = new HashMap<>();
        param.put("Jgid", GlobalParameter.jgid);
        param.put("Xlid", id);
        AsyRequestData.get(url, param, new RequestCallback() {
            @Override
            public void processData(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    String dataStr = jsonObject.getString("data");
                    // type is read but not used; if it is absent, the JSONException still skips
                    // the whole reply.
                    jsonObject.getString("type");
                    if (code.equals("0")) {
                        Gson gson = new Gson();
                        // A TypeToken is needed because the element type of a generic ArrayList is
                        // lost at runtime.
                        ArrayList<BusLocation> busLStr = gson.fromJson(dataStr, new TypeToken<ArrayList<BusLocation>>() {
                        }.getType());
                        // Each successful poll passes the latest position list to the overlay and
                        // draws it.
                        mBusLocationOverlay.setData(busLStr);
                        mBusLocationOverlay.addToMap();
                    } else {
                        // On a non-zero code the message is shown once and polling stops, so the
                        // dialog does not come back every 10 seconds.
                        new AlertDialog(BusDetailActivity.this).builder().setCancelable(false)
                                .setMsg(message)
                                .setPositiveButton("确定", new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).show();
                        if (mTimer != null) {
                            mTimer.cancel();
                        }
                        if (mLocationTask != null) {
                            mLocationTask.cancel();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });

    }

    class MyOverlay extends BusStationOverlay {

        public MyOverlay(BaiduMap map) {
            super(map);
        }

        @Override
        public boolean onMarkerClick(Marker marker) {
            // Markers carry their station index under "index" in their extra info; a marker
            // without one gets -1 and is ignored. Returning true marks the click as handled.
            int index = marker.getExtraInfo().getInt("index", -1);
            if (index == -1)
                return true;
            // The index refers to the ZDS list of sld, the same data that was passed to setData.
            final StationDetail sd = sld.getZDS().get(index);
            DetailInfoDialog mDetailInfoDialog = new DetailInfoDialog(BusDetailActivity.this, null).builder()
                    .setCanceledOnTouchOutside(true)
                    .setStop(sd.getZDMC())
                    .setStopStation(sd.getZDMS())
                    .setHeadImgWithUrl(sd.getZPDZ()).setSeeBigImgClick(new OnSeeBigImgListener() {
                        @Override
                        public void seeBigimgClick() {
                            ArrayList<String> imagsArrayList = new ArrayList<>();
                            // When the station has no photo address, a fixed drawable URI is used,
                            // so the viewer always gets exactly one image at position 0.
                            if(TextUtils.isEmpty(sd.getZPDZ()))
                                imagsArrayList.add("drawable://2131230919");
                            else
                                imagsArrayList.add(sd.getZPDZ());
                            Intent mIntent = new Intent(BusDetailActivity.this, PostImagsShowActivity.class);
                            mIntent.putExtra("imagesinfolist", imagsArrayList);
                            mIntent.putExtra("PagerPosition", 0);
                            // The new-task flag and the custom transition apply to the image
                            // viewer launched from the dialog.
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(mIntent);
                            overridePendingTransition(R.anim.my_scale_action,R.anim.my_alpha_action);
                        }
                    });
            mDetailInfoDialog.show();
            return true;
        }

    }
    /**
     * Most recent fix in map form, rebuilt on every location update.
     */
    private MyLocationData locData;

    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Fixes are dropped when there is no location or the map view has been destroyed.
            if (location == null || mMapView == null) {
                return;
            }
            locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(myCurrentX).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // The configuration is rebuilt on each fix: NORMAL mode, direction shown and the
            // default icon (null).
            MyLocationConfiguration config = new MyLocationConfiguration(
                    MyLocationConfiguration.LocationMode.NORMAL, true, null);
            mBaiduMap.setMyLocationConfigeration(config);
            mBaiduMap.setMyLocationData(locData);
            LatLng currentLatLng = new LatLng(location.getLatitude(),
                    location.getLongitude());
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(currentLatLng).zoom(16.0f);
            // The flag is cleared before animating, so the fixes that follow each second move only
            // the marker. For example, after a press of the locate button the first fix recenters
            // the map and later fixes leave the camera alone.
            if (isLocateSelf) {
                isLocateSelf = false;
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                        .newMapStatus(builder.build()));
            }
        }

    }

    private boolean isFirstLoc = true; // 是否首次定位


    private void useLocationOrientationListener() {
        // Each heading x from the sensor is stored in myCurrentX and read at the next location
        // fix; the listener is stopped in onDestroy.
        this.myOrientationListener = new MySensorListener(this);
        this.myOrientationListener
                .setMyOrientationListener(new MySensorListener.OrientationListener() {
                    @Override
                    public void onOrientationChanged(float x) {
                        myCurrentX = x;
                    }
                });
        this.myOrientationListener.start();
    }

}
