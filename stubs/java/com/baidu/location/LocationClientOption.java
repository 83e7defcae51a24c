/*
 * Stand-in for the Baidu location SDK's LocationClientOption: how a LocationClient reports.
 * A scan span of 1000 ms or more repeats the report at that interval; less reports once.
 */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    /**
     * Only scanSpan is read; Baidu applies the rest.
     */
    boolean openGps;
    String coorType = "gcj02";
    int scanSpan;
    LocationMode locationMode = LocationMode.Hight_Accuracy;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }
}
