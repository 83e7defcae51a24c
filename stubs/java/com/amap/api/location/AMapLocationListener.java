/*
 * Stand-in for the AMap location SDK's AMapLocationListener: receives the positions an
 * AMapLocationClient reports.
 */
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
