package com.wellano.chat.carfriend_hj.regularbus.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reports the phone's heading (0-360 degrees, clockwise from north) from the orientation sensor,
 * so the map screens can turn the "my location" arrow. Nothing is reported on a device without
 * that sensor.
 */
public class MySensorListener implements SensorEventListener {

    private SensorManager mSensorManager;
    private OrientationListener mOrientationListener;
    private float lastX;

    public MySensorListener(Context context) {
        // The application context is used so that the listener never holds on to an Activity.
        mSensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
    }

    public void setMyOrientationListener(OrientationListener listener) {
        mOrientationListener = listener;
    }

    /**
     * 开始监听方向传感器
     */
    @SuppressWarnings("deprecation")
    public void start() {
        if (mSensorManager == null) {
            return;
        }
        // TYPE_ORIENTATION is deprecated, which is why the warning is suppressed on this method. A
        // device without the sensor returns null here.
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        if (sensor != null) {
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    /**
     * 停止监听
     */
    public void stop() {
        if (mSensorManager != null) {
            // This unregisters this listener from every sensor. It must be paired with start(), or
            // the sensor keeps running.
            mSensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        // Changes under one degree from the last reported heading are not reported.
        if (Math.abs(x - lastX) >= 1.0f && mOrientationListener != null) {
            lastX = x;
            mOrientationListener.onOrientationChanged(x);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OrientationListener {
        void onOrientationChanged(float x);
    }
}
