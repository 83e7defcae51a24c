/*
 * Stand-in for the AMap location SDK's AMapLocation: one reported position (error code 0). No
 * address lookup exists, so the address parts are empty.
 */
package com.amap.api.location;

public class AMapLocation {

    private final double latitude;
    private final double longitude;
    private final float accuracy;

    AMapLocation(double latitude, double longitude, float accuracy) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
    }

    public int getErrorCode() {
        return 0;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    /**
     * Always empty here, unlike AMap, which fills the address parts when asked.
     */
    public String getDistrict() {
        return "";
    }

    public String getStreet() {
        return "";
    }

    public String getStreetNum() {
        return "";
    }

    public String getAoiName() {
        return "";
    }
}
