/*
 * Stand-in for the Baidu map SDK's MarkerOptions: position, icon, anchor, z order and extra info
 * of a Marker to add.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/**
 * anchor() values are dropped here, unlike the SDK, where the anchor places the icon relative to
 * the position.
 */
public final class MarkerOptions extends OverlayOptions {

    private LatLng position;
    private int zIndex;
    private float anchorX = 0.5f, anchorY = 1f;
    private BitmapDescriptor icon;
    private Bundle extraInfo;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions anchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions extraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    @Override
    Overlay newOverlay() {
        return new Marker(position, icon, zIndex, extraInfo);
    }
}
