/*
 * Registers for accelerometer events as soon as it is constructed, and keeps receiving them until
 * stop is called. Each reading is turned into a total force in units of gravity. A reading above
 * the threshold fires the listener at most once per interval. The last fire time is the only state
 * carried between readings.
 */
package com.torvevo.hebtv.view.shake.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * 摇一摇检测: 创建即开始监听加速度传感器, 在主线程回调 onShake
 */
public class ShakeHandler implements SensorEventListener {

	/** 合加速度超过重力的倍数即视为一次摇动 */
	private static final float SHAKE_THRESHOLD_GRAVITY = 2.0f;
	/** 两次摇动之间的最短间隔 */
	private static final long SHAKE_INTERVAL_MS = 1000;

	private SensorManager mSensorManager;
	private OnShakeListener mListener;
	/**
	 * Starts one interval in the past, so for any clock value of 0 or more the first strong
	 * reading passes the interval check.
	 */
	private long lastShakeTime = -SHAKE_INTERVAL_MS;

	public interface OnShakeListener {
		void onShake();
	}

	public ShakeHandler(Context context) {
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// Listening begins here; the owner must call stop to unregister, or readings keep
		// arriving.
		start();
	}

	private void start() {
		if (mSensorManager != null) {
			Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if (sensor != null) {
				// 不指定 Handler 时事件在主线程送达
				mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
			}
		}
	}

	public void stop() {
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(this);
		}
	}

	public void setOnShakeListener(OnShakeListener listener) {
		mListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.values == null || event.values.length < 3) {
			return;
		}
		// Each axis is divided by standard gravity. For example, a resting phone at (0, 0, 9.81)
		// gives about 1.0 g, below the threshold. A reading of (20, 0, 9.81) gives gX ≈ 2.04 and a
		// total ≈ 2.27, which counts as a shake.
		float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
		float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
		float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
		double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);
		if (gForce > SHAKE_THRESHOLD_GRAVITY) {
			long now = SystemClock.elapsedRealtime();
			// Readings within one second of the last accepted shake are dropped. For example,
			// shakes at 5000 ms and 5600 ms fire once.
			if (now - lastShakeTime < SHAKE_INTERVAL_MS) {
				return;
			}
			// The time is recorded even when no listener is set, so the interval still applies.
			lastShakeTime = now;
			if (mListener != null) {
				mListener.onShake();
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
