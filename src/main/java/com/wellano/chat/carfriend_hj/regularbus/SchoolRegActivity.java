/*
 * Shows the school's registration sites as markers on a Baidu map, together with the user's own
 * position and heading. onCreate binds the views, sets up the map, the overlay and the location
 * client, starts the heading sensor, and then requests the site list. A successful response fills
 * mDatas and the overlay, and marker clicks read mDatas back by each marker's stored index.
 * Location fixes arrive through MyLocationListenner, which joins them with the last heading from
 * the sensor, while isFirstLoc and isLocatSelf decide when the camera moves.
 */
package com.wellano.chat.carfriend_hj.regularbus;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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
import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.base.activitys.BaseMapActivity;
import com.wellano.chat.carfriend_hj.bean.SchoolRegSiteBean;
import com.wellano.chat.carfriend_hj.bean.SchoolRegSiteCollection;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.regularbus.listener.MySensorListener;
import com.wellano.chat.carfriend_hj.regularbus.overlays.RegSchoolOverlay;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.wellano.chat.carfriend_hj.view.SiteInfoDialog;
import com.wellano.chat.carfriend_hj.view.TitleView;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学校报名中心
 */
public class SchoolRegActivity extends BaseMapActivity implements View.OnClickListener{

    @Bind(R.id.title) TitleView mTitle;
    @Bind(R.id.activity_register_mapview)
    MapView mMapView;
    @Bind(R.id.activity_register_loc_btn) TextView mLocationBtn;
    @Bind(R.id.activity_register_road_status_btn) TextView mStatBtn;

    private LocationClient mLocClient;
    private BaiduMap mBaiduMap;
    /**
     * Draws the site markers and handles their clicks, and gets its data from mDatas once the
     * request succeeds.
     */
    private MyOverlay mOverlay;

    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Latest heading in degrees from the orientation sensor, copied into each location fix as its
     * direction.
     */
    private float myCurrentX;
    MySensorListener myOrientationListener;
    private boolean isFirstLoc = true;// 是否首次定位
    /**
     * Stays false until the first fix has been handled, so that first fix never moves the camera,
     * and stays true from then on.
     */
    private boolean isLocatSelf = false;
    /**
     * Site list from the last successful request, null until then; marker indexes point into its
     * result list.
     */
    private SchoolRegSiteCollection mDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regschool);
        // Must come before the other setup calls, because the @Bind fields they use are null until
        // bound.
        ButterKnife.bind(this);
        initTitle();
        setClickListener();
        initBaiduMap();
        useLocationOrientationListener();
        // Comes after initBaiduMap because the response writes into mOverlay, which that method
        // creates.
        getSiteDetail();
    }

    private void initTitle(){
        mTitle.setTitle("报名中心");
        mTitle.setBackBtnListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                finish();
            }
        });
    }

    private void setClickListener(){
        mLocationBtn.setOnClickListener(this);
        mStatBtn.setOnClickListener(this);
    }

    private void initBaiduMap(){
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        mOverlay = new MyOverlay(mBaiduMap);
        // The overlay must exist before it is registered as the marker click listener.
        mBaiduMap.setOnMarkerClickListener(mOverlay);
        // 定位初始化
        mLocClient = new LocationClient(getApplicationContext());
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // Asks for coordinates in Baidu's bd09ll latitude/longitude form, the form the map draws
        // in.
        option.setCoorType("bd09ll");
        // Asks for a new fix every 1000 ms, so onReceiveLocation keeps firing after start instead
        // of firing once.
        option.setScanSpan(1000);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        mLocClient.setLocOption(option);
        useLocationOrientationListener();
        mLocClient.start();
    }

    private void getSiteDetail(){
        String url = GlobalParameter.httpxcbUrl + "/api/jxgl/GetBMDList?";
        HashMap<String, String> params = new HashMap<>();
        params.put("jgid", GlobalParameter.jgid);
        // The dialog stays up until either callback closes it.
        PromtTools.showProgressDialog(this, "正在加载站点...");
        AsyRequestData.get(url, params, new AsyRequestData.RequestCallback() {
            @Override public void processData(String str) {
                PromtTools.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    // A response without code, message or data throws JSONException, which is only
                    // printed, so mDatas is left unchanged and no toast appears.
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    String data = jsonObject.getString("data");
                    if (code.equals("0")) {    // 成功
                        Gson gson = new Gson();
                        mDatas = gson.fromJson(data, SchoolRegSiteCollection.class);    // 解析一下就好了
                        // Markers are drawn and the view fitted only for a non-empty list; an
                        // empty list shows the server's message instead.
                        if (mDatas.getResult().size() > 0){
                            mOverlay.setDatas(mDatas);
                            mOverlay.addToMap();
                            mOverlay.zoomToSpan();
                        }else {
                            PromtTools.showToast(getApplicationContext(), message);
                        }
                    } else {
                        PromtTools.showToast(getApplicationContext(), message);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override public void onFailure(String str) {
                PromtTools.closeProgressDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_register_loc_btn:
                // 进行一次定位
                mLocClient.start();
                // The next fix recenters the map, and because isLocatSelf is already true by then,
                // that fix animates to the user's point at zoom 16.
                isFirstLoc = true;
                break;
            case R.id.activity_register_road_status_btn:
                // The button background follows the new traffic state: switching traffic off sets
                // the closed icon, switching it on sets the open icon.
                if (mBaiduMap.isTrafficEnabled()){
                    mBaiduMap.setTrafficEnabled(false);
                    mStatBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.road_status_close_icon));
                }else {
                    mBaiduMap.setTrafficEnabled(true);
                    mStatBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.road_status_open_icon));
                }
                break;
        }
    }

    /**
     * 传感器 这里这活了一个定位的效果
     */
    private void useLocationOrientationListener() {
        // onCreate and initBaiduMap both start one: the earlier listener is stopped first
        if (myOrientationListener != null) {
            myOrientationListener.stop();
        }
        myOrientationListener = new MySensorListener(this);
        myOrientationListener
                .setMyOrientationListener(new MySensorListener.OrientationListener() {
                    @Override
                    public void onOrientationChanged(float x) {
                        // Only stores the heading, which reaches the map with the next location
                        // fix.
                        myCurrentX = x;
                    }
                });
        myOrientationListener.start();
    }

    /**
     * 定位SDK监听函数
     *
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                return;
            }
            // The accuracy radius, heading and position of each fix become the location layer's
            // data, and the layer config is set again on every fix.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(myCurrentX).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // 设置定位图层的配置（定位模式，是否允许方向信息，用户自定义定位图标）
            MyLocationConfiguration config = new MyLocationConfiguration(
                    MyLocationConfiguration.LocationMode.NORMAL, true, null);
            mBaiduMap.setMyLocationConfigeration(config);
            mBaiduMap.setMyLocationData(locData);
            // Example: on the first fix isFirstLoc is true and isLocatSelf is false, so nothing
            // animates and the flags become false and true. Later fixes skip this block until the
            // location button sets isFirstLoc again, and then the next fix animates to its point.
            if (isFirstLoc) {
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(16.0f);
                if (isLocatSelf) mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                isLocatSelf = true;
                isFirstLoc = false;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Both the location client and the sensor listener are stopped so neither keeps sending
        // updates to a destroyed activity; the views are unbound last.
        mLocClient.stop();
        myOrientationListener.stop();
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * An inner class so that marker clicks can reach mDatas, mBaiduMap and the activity.
     */
    class MyOverlay extends RegSchoolOverlay{
        public MyOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public boolean onMarkerClick(Marker marker) {
            // The int stored under "index" in the marker's extras is the site's position in
            // mDatas' result list.
            int index = marker.getExtraInfo().getInt("index");
            SchoolRegSiteBean siteInfo = mDatas.getResult().get(index);
            Button button = new Button(getApplicationContext());
            button.setText(siteInfo.getMC());
            button.setTextColor(Color.BLACK);
            button.setBackgroundResource(R.drawable.baidu_popup);
            // LatLng takes latitude first, so BDWD gives the latitude and BDJD the longitude; the
            // -1 passed to InfoWindow is its vertical offset.
            LatLng ll = new LatLng(siteInfo.getBDWD(),siteInfo.getBDJD());
            InfoWindow infoWindow = new InfoWindow(button, ll, -1);
            mBaiduMap.showInfoWindow(infoWindow);

            SiteInfoDialog dialog = new SiteInfoDialog(SchoolRegActivity.this);
            dialog.builder()
                    .setCanceledOnTouchOutside(true)
                    .setData(siteInfo)
                    .show();
            // Returning true reports the marker click as handled.
            return true;
        }
    }
}
