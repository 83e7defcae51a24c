/*
 * Stand-in for the AMap location SDK's AMapLocationClientOption: how an AMapLocationClient
 * reports. Once-location reports one position per start; otherwise it repeats every 2 seconds.
 */
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    /**
     * Of these settings the stub client reads only onceLocation; mode, Wi-Fi scan, GPS-first,
     * timeout, address and latest-fix flags change nothing here, whereas the SDK applies them.
     */
    AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    boolean wifiActiveScan = true;
    boolean gpsFirst;
    long httpTimeOut = 30000;
    boolean needAddress = true;
    boolean onceLocationLatest;
    boolean onceLocation;

    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
        return this;
    }

    public AMapLocationClientOption setWifiActiveScan(boolean wifiActiveScan) {
        this.wifiActiveScan = wifiActiveScan;
        return this;
    }

    public AMapLocationClientOption setGpsFirst(boolean gpsFirst) {
        this.gpsFirst = gpsFirst;
        return this;
    }

    public AMapLocationClientOption setHttpTimeOut(long httpTimeOut) {
        this.httpTimeOut = httpTimeOut;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public AMapLocationClientOption setOnceLocationLatest(boolean onceLocationLatest) {
        this.onceLocationLatest = onceLocationLatest;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }
}
