/*
 * Stand-in for the Baidu location SDK's LocationClient. There is no positioning: once started it
 * reports, on the main thread, the position set by the system properties "stub.location.lat" and
 * "stub.location.lng" (default 39.9087, 116.3975), with "stub.location.city" and
 * "stub.location.address" as city and address (none by default).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            // Read at each report, so changing the properties moves later reports; Baidu positions
            // by device.
            BDLocation location = new BDLocation(
                    Double.parseDouble(System.getProperty("stub.location.lat", "39.9087")),
                    Double.parseDouble(System.getProperty("stub.location.lng", "116.3975")),
                    10f, System.getProperty("stub.location.city"), System.getProperty("stub.location.address"));
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stop() {
        handler.removeCallbacks(report);
    }
}
