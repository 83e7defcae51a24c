/*
 * Turns a list of bus positions into Baidu map marker options, one bus icon per entry. setData
 * stores the list and getOverlayOptions reads it, so setData has to run first. Entries of type "1"
 * are used as Baidu coordinates as they are; any other type is treated as GPS and converted with
 * the SDK's CoordinateConverter first.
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
import com.baidu.mapapi.utils.CoordinateConverter;
import com.wellano.chat.carfriend_hj.bean.BusLocation;
import com.wellano.chat.carfriend_hj.regularbus.overlayutil.OverlayManager;

import java.util.ArrayList;
import java.util.List;

public class BusLocationOverlay extends OverlayManager {

    private ArrayList<BusLocation> data;

    public BusLocationOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(ArrayList<BusLocation> data) {
        this.data = data;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<>();
        LatLng point;
        for (BusLocation busLocation : data) {
            Bundle bundle = new Bundle();
            // Index -1 ties these markers to no list position, unlike the station overlays, which
            // store one.
            bundle.putInt("index", -1);
            //转换中心坐标
            if (busLocation.getTYPE().equals("1")){
                //百度
                point = new LatLng(Float.valueOf(busLocation.getLAT()), Float.valueOf(busLocation.getLNG()));
            }else{
                //gps
                point = GPS2Baidu(busLocation.getLAT(),busLocation.getLNG());
            }

            // Anchor 0.5/0.5 centres the icon on the point, and z-index 10 keeps buses above a
            // route line drawn at 0.
            options.add(new MarkerOptions()
                    .position(point)
                    .zIndex(10)
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromAssetWithDpi("bus_icon.png"))
                    .extraInfo(bundle));
        }
        return options;
    }

    /**
     * Both strings are parsed as floats, so a non-numeric value throws NumberFormatException;
     * from() sets the source type before convert() runs.
     */
    private LatLng GPS2Baidu(String LAT, String lng) {
        //GPS轉BAIDU
        CoordinateConverter converter  = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        // 待转换坐标
        converter.coord(new LatLng(Float.valueOf(LAT), Float.valueOf(lng)));
        LatLng desLatLng = converter.convert();
        return desLatLng;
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
