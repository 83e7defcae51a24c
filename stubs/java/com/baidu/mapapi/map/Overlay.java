/*
 * Stand-in for the Baidu map SDK's Overlay: something drawn on a BaiduMap, removable again.
 */
package com.baidu.mapapi.map;

public abstract class Overlay {

    BaiduMap map;

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
        }
    }
}
