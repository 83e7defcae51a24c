/*
 * Places a site marker for each entry in the result list of the collection last passed to
 * setDatas, and returns null until one is set.
 */
package com.wellano.chat.carfriend_hj.regularbus.overlays;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.wellano.chat.carfriend_hj.bean.SchoolRegSiteBean;
import com.wellano.chat.carfriend_hj.bean.SchoolRegSiteCollection;
import com.wellano.chat.carfriend_hj.regularbus.overlayutil.OverlayManager;

import java.util.ArrayList;
import java.util.List;

public class RegSchoolOverlay extends OverlayManager {

    private SchoolRegSiteCollection datas;
    public RegSchoolOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setDatas(SchoolRegSiteCollection datas) {
        this.datas = datas;
    }

    /**
     * 设置覆盖物信息
     */
    @Override
    public List<OverlayOptions> getOverlayOptions() {
        if (datas == null) {
            return null;
        }
        List<OverlayOptions> options = new ArrayList<>();
        for (SchoolRegSiteBean sta : datas.getResult()) {
            Bundle bundle = new Bundle();
            // Extra info holds each site's list position; indexOf scans from the start, so equal
            // entries share the first index.
            bundle.putInt("index", datas.getResult().indexOf(sta));
            options.add(new MarkerOptions()
                    .position(new LatLng(Double.valueOf(sta.getBDWD()), Double.valueOf(sta.getBDJD())))
                    .anchor(0.1f, 0.1f)
                    .icon(BitmapDescriptorFactory.fromAssetWithDpi("icon_site.png"))
                   .extraInfo(bundle));
        }
        return options;
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
