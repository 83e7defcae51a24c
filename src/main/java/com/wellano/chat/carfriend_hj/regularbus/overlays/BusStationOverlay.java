/*
 * Draws one bus line: a marker for each station in the ZDS list and a polyline through the points
 * in the LJDS list. setData stores the line data and an optional colour. getOverlayOptions returns
 * null until data with a station list has been set. Station markers carry their list position in
 * extra info and sit at z-index 10, above the line at z-index 0.
 */
package com.wellano.chat.carfriend_hj.regularbus.overlays;

import android.graphics.Color;
import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.wellano.chat.carfriend_hj.bean.StationDetail;
import com.wellano.chat.carfriend_hj.bean.StationListData;
import com.wellano.chat.carfriend_hj.bean.VirtualDot;
import com.wellano.chat.carfriend_hj.regularbus.overlayutil.OverlayManager;

import java.util.ArrayList;
import java.util.List;

public class BusStationOverlay extends OverlayManager {

    private StationListData data;
    /**
     * Zero means no colour was chosen, so the default blue is used.
     */
    private int linesColor = 0;

    public BusStationOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(StationListData data, int linesColor) {
        this.data = data;
        this.linesColor = linesColor;
    }
    @Override
    public List<OverlayOptions> getOverlayOptions() {
        if (data == null || data.getZDS() == null) {
            return null;
        }
        List<OverlayOptions> options = new ArrayList<>();
        for (StationDetail sta : data.getZDS()) {
            Bundle bundle = new Bundle();
            // indexOf scans the list for every station, and equal entries would share the first
            // index.
            bundle.putInt("index", data.getZDS().indexOf(sta));
            // The first station gets the start icon and the last gets the end icon, so three
            // stations show start, plain, end. A list of one station takes the start branch
            // because that test comes first.
            if (data.getZDS().indexOf(sta) == 0) {
                options.add(new MarkerOptions()
                        .position(new LatLng(Float.valueOf(sta.getBDWD()), Float.valueOf(sta.getBDJD())))
                        .zIndex(10)
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromAssetWithDpi("Icon_start.png"))
                        .extraInfo(bundle));
            } else if (data.getZDS().indexOf(sta) == data.getZDS().size()-1) {
                options.add(new MarkerOptions()
                        .position(new LatLng(Float.valueOf(sta.getBDWD()), Float.valueOf(sta.getBDJD())))
                        .zIndex(10)
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromAssetWithDpi("Icon_end.png"))
                        .extraInfo(bundle));
            }else{
                options.add(new MarkerOptions()
                        .position(new LatLng(Float.valueOf(sta.getBDWD()), Float.valueOf(sta.getBDJD())))
                        .zIndex(10)
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromAssetWithDpi("bus_station_icon.png"))
                        .extraInfo(bundle));
            }
        }
        //线条
        List<LatLng> points = new ArrayList<>();
        // Null entries are skipped, so the line joins only the points present, in list order.
        for (VirtualDot obj:data.getLJDS()){
            if (obj != null){
                points.add(new LatLng(Float.valueOf(obj.getBDWD()),Float.valueOf(obj.getBDJD())));
            }
        }
        //添加polyline
        if (points.size() > 0){
            if (linesColor != 0){
                options.add(new PolylineOptions().width(10)
                        .color(linesColor)
                        .zIndex(0)
                        .points(points));
            }else{
                // Default colour: an alpha of 178 out of 255 makes the line about 70 percent
                // opaque.
                options.add(new PolylineOptions().width(10)
                        .color(Color.argb(178, 0, 78, 255))
                        .zIndex(0)
                        .points(points));
            }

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
