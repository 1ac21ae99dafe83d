/*
 * Serves the vibrate and watchShake bridge actions. vibrate runs the device vibrator for 400 ms.
 * watchShake registers an accelerometer listener and keeps the bridge context; the first reading
 * with any axis above 12 unregisters the listener and answers that context once with a null
 * result. The registered flag prevents double registration, and onRelease removes the listener.
 */
package com.alipay.mobile.nebulacore.plugin;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulacore.env.H5Environment;

public class H5ShakePlugin extends H5SimplePlugin {
	private static final String TAG = "H5ShakePlugin";
	
	/**
	 * Only the latest watchShake caller is kept, so an earlier one is never answered; it is
	 * cleared after the reply so each shake answers at most once.
	 */
	private H5BridgeContext lastBridgeContext;
	private boolean registered;
	
	public void onInitialize(H5CoreNode node) {
		this.registered = false;
	}
	
	public void onPrepare(H5EventFilter filter) {
        filter.addAction("vibrate");
        filter.addAction("watchShake");
    }
	
	public void onRelease() {
		unregisterListener();
	}
	
	public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
		boolean ret = false;
		String action = event.getAction();
		if("vibrate".equals(action)) {
			vibrate();
			ret = true;
		}
		else if("watchShake".equals(action)) {
			// Unregistering first means a repeated watchShake still leaves exactly one listener.
			unregisterListener();
			registerListener();
			lastBridgeContext = bridgeContext;
			ret = true;
		}
		return ret;
	}

	private void vibrate() {
        Vibrator vibrator = (Vibrator) H5Environment.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if(vibrator != null) {
            vibrator.vibrate(400);
        }
    }
	
	private void registerListener() {
		if(registered)
			return;
		
		SensorManager sensorManager = (SensorManager) H5Environment.getContext().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sensorManager.registerListener(listener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
		registered = true;
	}
	
	private void unregisterListener() {
		if(!registered)
			return;
		
		SensorManager sensorManager = (SensorManager) H5Environment.getContext().getSystemService(Context.SENSOR_SERVICE);
		sensorManager.unregisterListener(listener);
		registered = false;
	}
	
	private SensorEventListener listener = new SensorEventListener() {
		public void onSensorChanged(SensorEvent sensorEvent) {
			final float[] values = sensorEvent.values;
			float x = values[0];
			float y = values[1];
			float z = values[2];
			
			H5Log.d(TAG, "onSensorChanged x " + x + " y " + y + " z " + z);
			
			// Accelerometer readings include gravity, about 9.8 m/s², so a phone lying flat reads
			// z near 9.8 and stays below the 12 threshold; only a sharper movement on some axis
			// triggers.
			boolean matched = (Math.abs(x) > 12 || Math.abs(y) > 12 || Math.abs(z) > 12);
			if(!matched)
				return;
			
			// Listening stops before the reply, so one watchShake yields a single result.
			unregisterListener();
			if(lastBridgeContext != null) {
				lastBridgeContext.sendBridgeResult(null);
				lastBridgeContext = null;
			}
		}
		
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
			
		}
	};
}
