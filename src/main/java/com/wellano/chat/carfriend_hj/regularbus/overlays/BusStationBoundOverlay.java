/*
 * Builds markers for stations within a bound and, optionally, for the first place in a POI search
 * result, using what setData last stored. It returns null when neither was set. Otherwise the POI
 * marker, if there is one, comes first in the list, followed by one station marker per entry.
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
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.wellano.chat.carfriend_hj.bean.Station4BoundData;
import com.wellano.chat.carfriend_hj.regularbus.overlayutil.OverlayManager;

import java.util.ArrayList;
import java.util.List;

public class BusStationBoundOverlay extends OverlayManager {

    private List<Station4BoundData> data;
    private PoiResult mPoiResult = null;

    public BusStationBoundOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        // A null here, rather than an empty list, signals that there is nothing to draw.
        if (data == null && mPoiResult == null) {
            return null;
        }
        List<OverlayOptions> options = new ArrayList<>();
       if (mPoiResult != null){
           // Only the first POI is shown, and only when it carries a location.
           if (((PoiInfo) mPoiResult.getAllPoi().get(0)).location!= null){
               Bundle bundle = new Bundle();
               // -1 keeps the POI marker apart from the station markers, whose extra info holds
               // their 0-based list position.
               bundle.putInt("index", -1);
               options.add(new MarkerOptions()
                       .position(((PoiInfo) mPoiResult.getAllPoi().get(0)).location)
                       .zIndex(10)
                       .anchor(0.5f, 0.5f)
                       .icon(BitmapDescriptorFactory.fromAssetWithDpi("icon_gcoding.png"))
                       .extraInfo(bundle));
           }

       }
        if (data != null){
            for (Station4BoundData sta : data) {
                Bundle bundle = new Bundle();
                // indexOf scans from the start each time, so entries that are equal under equals
                // all get the first one's index.
                bundle.putInt("index", data.indexOf(sta));
                options.add(new MarkerOptions()
                        .position(new LatLng(Float.valueOf(sta.getBDWD()), Float.valueOf(sta.getBDJD())))
                        .zIndex(10)
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromAssetWithDpi("bus_station_icon.png"))
                        .extraInfo(bundle));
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

    public void setData(List<Station4BoundData> data,PoiResult poiResult) {
        this.data = data;
        this.mPoiResult = poiResult;
    }
}
