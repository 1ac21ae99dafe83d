package com.alipay.mobile.security.q.faceauth.model;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.norriria.android.hotspot.Hack;

/**
 * Reports shaking from sensor events carrying at least three values, sampled at most once per
 * DURATION ms.
 */
public class ShakeOperator implements SensorEventListener{
    
    private static final int DURATION = 70;                // 每次检测的时间间隔
    private static final int THRESHOLD = 1000;             // 晃动门限值
    
    private long lastTime;
    private Listener listener;
    private Context context;
    // 晃动门限
    private int threshold = THRESHOLD;
    
    public ShakeOperator(Context context){
        this.context = context;
        Class<Hack> hack = Hack.class;
    }
    
    private boolean shaking;
    
    public boolean isShaking() {
        return shaking;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        
    }

    private float lastX;
    private float lastY;
    private float lastZ;
    
    @Override
    public void onSensorChanged(SensorEvent event) {
        long cur = System.currentTimeMillis();
        long dur = cur - lastTime;
        // Events within DURATION ms are dropped, which also keeps dur above zero for the speed
        // division.
        if (dur < DURATION){
            return;
        }
        lastTime = cur;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // 各轴的变化量
        float dx = x - lastX;
        float dy = y - lastY;
        float dz = z - lastZ;
        // Stored values feed the next delta; the first event is measured against zeros.
        lastX = x;
        lastY = y;
        lastZ = z;
        // 变化速度 距离/时间
        double speed = (Math.sqrt(dx * dx + dy * dy + dz * dz) / dur) * 10000;
        shaking = false;
        if (speed >= threshold) {
            shaking = true;
        }
        if (listener != null) {
            listener.onShaking(shaking);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onShaking(boolean shaking);
    }
}
