package com.ralvador.news.util.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.ralvador.core.AppCore;

/**
 * 用加速度传感器检测摇一摇：加速度超过阈值且距上次触发超过间隔时回调。
 */
public class ShakeDetector implements SensorEventListener {

    /** 灵敏度 1 对应的加速度阈值（去掉重力后，m/s²），灵敏度越高阈值越低。 */
    private static final float BASE_THRESHOLD = 13f;

    private final SensorManager mSensorManager;
    private final float mThreshold;
    private final long mInterval;
    private final ShakeListener mListener;
    private long mLastShake;

    private ShakeDetector(int sensitivity, long intervalMs, ShakeListener listener) {
        mSensorManager = (SensorManager) AppCore.getApplication().getSystemService(Context.SENSOR_SERVICE);
        mThreshold = BASE_THRESHOLD / Math.max(1, sensitivity);
        mInterval = intervalMs;
        mListener = listener;
    }

    /** 开始监听，返回的对象用于 {@link #stop()}。 */
    public static ShakeDetector start(int sensitivity, long intervalMs, ShakeListener listener) {
        ShakeDetector detector = new ShakeDetector(sensitivity, intervalMs, listener);
        if (detector.mSensorManager != null) {
            Sensor sensor = detector.mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                detector.mSensorManager.registerListener(detector, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
        return detector;
    }

    public void stop() {
        if (mSensorManager != null) mSensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        double acceleration = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        long now = System.currentTimeMillis();
        if (acceleration > mThreshold && now - mLastShake > mInterval) {
            mLastShake = now;
            if (mListener != null) mListener.dispatchShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
