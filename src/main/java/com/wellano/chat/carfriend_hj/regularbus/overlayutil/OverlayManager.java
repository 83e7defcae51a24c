package com.wellano.chat.carfriend_hj.regularbus.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the map overlays: draws the options a subclass builds as one group that can be redrawn,
 * and frames the map around its markers. A subclass receives marker taps once the screen passes
 * it to BaiduMap.setOnMarkerClickListener.
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {

    private BaiduMap mBaiduMap;
    private List<Overlay> mOverlayList = new ArrayList<>();

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    /**
     * 覆盖物的配置，返回null时不绘制
     */
    public abstract List<OverlayOptions> getOverlayOptions();

    public abstract boolean onPolylineClick(Polyline polyline);

    /**
     * Removes what this overlay drew before and draws the current options, so a repeated call
     * (e.g. new bus positions) replaces the old markers.
     */
    public final void addToMap() {
        // Removing first means a repeated call replaces the old overlays instead of stacking new
        // ones on top.
        removeFromMap();
        List<OverlayOptions> options = getOverlayOptions();
        if (options == null) {
            return;
        }
        for (OverlayOptions option : options) {
            // The returned handles are kept because only these can be removed later or framed by
            // zoomToSpan.
            mOverlayList.add(mBaiduMap.addOverlay(option));
        }
    }

    private void removeFromMap() {
        for (Overlay overlay : mOverlayList) {
            overlay.remove();
        }
        mOverlayList.clear();
    }

    /**
     * 缩放地图，使所有Marker都在合适的视野内；没有Marker时不动
     */
    public void zoomToSpan() {
        // The bounds are built from Markers only. Polylines and other overlays do not widen the
        // frame.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        boolean hasMarker = false;
        for (Overlay overlay : mOverlayList) {
            if (overlay instanceof Marker) {
                builder.include(((Marker) overlay).getPosition());
                hasMarker = true;
            }
        }
        if (hasMarker) {
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }
    }
}
