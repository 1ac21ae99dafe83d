/*
 * Receives sensor events and forwards them to RemoteMatcherSdk. Light readings go straight
 * through, while magnetic, gyroscope, gravity, linear acceleration and rotation-vector readings
 * are cached with per-type flags. Once all five cached types have updated since the last send, one
 * combined update is sent and every flag is cleared. enableSensors and disableSensors register and
 * unregister this listener for the default light sensor, guarded by a flag so repeated calls do
 * nothing.
 */
package com.midator.MidaTorClientLib;

import android.annotation.TargetApi;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.util.Log;

/**
 Listens to native sensor readings & feeds them to RemoteMatcherSdk
 */
public class SensorListener implements SensorEventListener {
    
    /**
     * Last rotation-vector timestamp, where zero means no reading has been seen yet, so the first
     * reading yields no attitude.
     */
    private float _quaternionTimestamp = 0f;
    
    private static final String TAG = "SensorListener";
    
    private float[] _currentAttitude;
    private boolean _currentAttitudeUpdated;

    private float[] _currentAcceleration;
    private boolean _currentAccelerationUpdated;
    
    private float[] _currentRotation;
    private boolean _currentRotationUpdated;
    
    private float[] _currentGravity;
    private boolean _currentGravityUpdated;
    
    private float[] _currentMagnetic;
    private boolean _currentMagneticUpdated;
    
    /**
     * Guards enable and disable so that registration happens once and unregistration only follows
     * it.
     */
    private boolean _sensorsEnabled;
    
    
    public SensorListener() {
    }
    
    
    public void enableSensors( final SensorManager sensorManager )
    {
        if ( _sensorsEnabled )
        {
            return;
        }
        _sensorsEnabled = true;
        try {
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT), SensorManager.SENSOR_DELAY_NORMAL);
        } catch (Throwable t) {
            Log.w(TAG, "Failed to enable sensors.", t);
        }
        
    }
    
    /**
     Unregister
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void disableSensors( final SensorManager sensorManager )
    {
        if ( _sensorsEnabled == false )
        {
            return;
        }
        try {
            _sensorsEnabled = false;
            
            sensorManager.unregisterListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT));
        } catch (Throwable t) {
            Log.w(TAG, "Failed to disable sensors.", t);
        }
    
    }
    
    /**
     * Standard gravity in m/s², used to express acceleration and gravity in units of g.
     */
    private static final float _gravityConstant = 9.8065f;

    
    @Override
    public void onSensorChanged(final SensorEvent in_sensorEvent) {
        try {
            // An event with no values is ignored, which also covers the values[0] read for light.
            if (in_sensorEvent.values.length == 0) {
                return;
            }
            final Sensor sensor = in_sensorEvent.sensor;
            switch (sensor.getType()) {
                case Sensor.TYPE_MAGNETIC_FIELD:
                    // Copies are kept because the platform may reuse the event's values array.
                    _currentMagnetic = in_sensorEvent.values.clone();
                    _currentMagneticUpdated = true;
                    break;
                case Sensor.TYPE_GYROSCOPE:
                    //rotation
                    _currentRotation = in_sensorEvent.values.clone();
                    _currentRotationUpdated = true;
                    break;
                case Sensor.TYPE_LIGHT: {
                    RemoteMatcherSdk.updateLighting(in_sensorEvent.values[0]);
                    break;
                }
                case Sensor.TYPE_GRAVITY:
                    //gravity
                    _currentGravity = in_sensorEvent.values.clone();
                    _currentGravityUpdated = true;
                    break;
                case Sensor.TYPE_LINEAR_ACCELERATION:
                    _currentAcceleration = in_sensorEvent.values.clone();
                    _currentAccelerationUpdated = true;
                    break;
                case Sensor.TYPE_ROTATION_VECTOR:
                    // attitude as quaternion; the first reading only records the timestamp
                    if (_quaternionTimestamp != 0) {
                        float deltaQuaternion[] = new float[4];
                        // Builds the quaternion in w, x, y, z order from the rotation vector.
                        SensorManager.getQuaternionFromVector(deltaQuaternion, in_sensorEvent.values);
                        _currentAttitude = deltaQuaternion.clone();
                        _currentAttitudeUpdated = true;
                    }
                    _quaternionTimestamp = in_sensorEvent.timestamp;
                    break;
                default:
                    break;
            }
            // All five flags must be set, so sends happen no faster than the slowest of these
            // sensors.
            if (_currentAttitudeUpdated && _currentAccelerationUpdated && _currentRotationUpdated && _currentGravityUpdated && _currentMagneticUpdated) {
                _currentAttitude[0] = 0.0f;
                _currentAttitude[1] = 0.0f;
                _currentAttitude[2] = 0.0f;
                _currentAttitude[3] = 0.0f;
                _currentRotation[0] = 0.0f;
                _currentRotation[1] = 0.0f;
                _currentRotation[2] = 0.0f;
                _currentMagnetic[0] = 0.0f;
                _currentMagnetic[1] = 0.0f;
                _currentMagnetic[2] = 0.0f;

                // Acceleration and gravity are divided by standard gravity, so a 9.8065 m/s²
                // reading becomes 1.0.
                RemoteMatcherSdk.updateAccelerationRate(_currentAttitude[0], _currentAttitude[1], _currentAttitude[2], _currentAttitude[3], (_currentAcceleration[0] / _gravityConstant), (_currentAcceleration[1] / _gravityConstant), (_currentAcceleration[2] / _gravityConstant), _currentRotation[0], _currentRotation[1], _currentRotation[2], (_currentGravity[0] / _gravityConstant), (_currentGravity[1] / _gravityConstant), (_currentGravity[2] / _gravityConstant), _currentMagnetic[0], _currentMagnetic[1], _currentMagnetic[2]);
                // Clearing the flags makes the next send wait for a fresh reading from every
                // cached type.
                _currentAttitudeUpdated = false;
                _currentAccelerationUpdated = false;
                _currentRotationUpdated = false;
                _currentGravityUpdated = false;
                _currentMagneticUpdated = false;
            }
        } catch (Throwable t) {
            // An error while handling one event is logged here instead of leaving the callback.
            Log.e(TAG, "System error.", t);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        
    }
}
