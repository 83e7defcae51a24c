package com.wellano.chat.carfriend_hj.util;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * Listener for an AMapLocationClient. It keeps the last good fix for every instance (the web
 * pages ask a new instance for it) and tells its NotifyLocListener of each fix or failure.
 */
public class LocationListener implements AMapLocationListener {
    private static final String TAG = "LocationListener";

    /**
     * Static, so it is shared by all instances. It is written by the callback and read without
     * locking.
     */
    private static AMapLocation lastLocation;

    private NotifyLocListener notifyLocListener;

    /**
     * One high-accuracy fix, with the address.
     */
    public AMapLocationClientOption initLocationOptions() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        option.setOnceLocation(true);
        option.setOnceLocationLatest(true);
        // The timeout is 30000 ms for the network request.
        option.setHttpTimeOut(30000);
        return option;
    }

    public void setLocationListener(NotifyLocListener listener) {
        this.notifyLocListener = listener;
    }

    /**
     * The last good fix that any LocationListener received, null before the first one.
     */
    public AMapLocation getLocation() {
        return lastLocation;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Error code 0 means a good fix. Any other code leaves the previous lastLocation in place.
        if (location != null && location.getErrorCode() == 0) {
            lastLocation = location;
            if (notifyLocListener != null) {
                notifyLocListener.updateLocation(location);
            }
        } else {
            Logger.e(TAG, "location failed: " + (location == null ? "no location" : location.getErrorCode()));
            if (notifyLocListener != null) {
                notifyLocListener.updateLocationFaild();
            }
        }
    }

    public interface NotifyLocListener {
        void updateLocation(AMapLocation aMapLocation);

        /**
         * Carries no details; the error code is only logged.
         */
        void updateLocationFaild();
    }
}
