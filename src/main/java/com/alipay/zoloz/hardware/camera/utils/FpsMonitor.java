/*
 * Measures frame rates for three optional counters on a background handler thread and reports them
 * through a callback. Producers call count() on an FpsUtils once per frame. The monitor's runnable
 * first runs 5 seconds after startMonitor and then every 3 seconds, calling update() on each
 * counter. Each update turns the count change since the previous update into frames per second.
 * stopMonitor cancels the pending runnable and quits the thread.
 */
package com.alipay.zoloz.hardware.camera.utils;

import android.os.Handler;
import android.os.HandlerThread;

import com.alipay.zoloz.hardware.log.HardwareLog;

public class FpsMonitor {

    private HandlerThread mMonitorThread;
    private Handler mMonitorHandler;
    private static final int MONITOR_INTERVAL = 1000;

    private FpsUtils mColorFps;
    private FpsUtils mDepthFps;
    private FpsUtils mRenderFps;
    private FpsMonitorCallback mCallback;

    public FpsMonitor(FpsUtils c, FpsUtils d, FpsUtils r, FpsMonitorCallback callback){
        mColorFps = c;
        mDepthFps = d;
        mRenderFps = r;
        mCallback = callback;
    }

    public void startMonitor(){

        synchronized (this) {

            HardwareLog.i("startMonitor");

            mMonitorThread = new HandlerThread("FpsMonitor");
            mMonitorThread.start();
            mMonitorHandler = new Handler(mMonitorThread.getLooper());
            mMonitorHandler.postDelayed(mMonitorRunnable, 5000);
        }
    }


    private final Runnable mMonitorRunnable = new Runnable() {
        @Override
        public void run() {
            HardwareLog.i("mMonitorRunnable.run");

            // A null counter reports 0 rather than being skipped.
            float colorFps = mColorFps != null ? mColorFps.update() : 0.0f;
            float depthFps = mDepthFps != null ? mDepthFps.update() : 0.0f;
            float renderFps = mRenderFps != null ? mRenderFps.update() : 0.0f;

            if( mCallback != null ){
                mCallback.onFps(colorFps, depthFps, renderFps);
            }

            // Removing before reposting leaves at most one pending run of this runnable in the
            // queue.
            mMonitorHandler.removeCallbacks(mMonitorRunnable);
            mMonitorHandler.postDelayed(this, 3000);
        }
    };


    public void stopMonitor(){
        synchronized (this) {
            HardwareLog.i("[FpsMonitor] stopMonitor");
            if( mMonitorHandler != null ){
                mMonitorHandler.removeCallbacks(mMonitorRunnable);
            }

            if( mMonitorThread != null ){
                mMonitorThread.quitSafely();
            }
        }
    }

    public static class FpsUtils {

        private long mCount;
        private long mPreCount;
        private long mPreTime;
        private float mFps;

        public FpsUtils(){
            reset();
        }

        public void reset(){
            synchronized (this) {
                mPreCount = 0;
                mCount = 0;
                // Starts the first measurement window at construction or reset time.
                mPreTime = System.currentTimeMillis();
                mFps = 0;
                HardwareLog.i("reset: mPreTime = "+mPreTime);
            }
        }

        public void count(){
            synchronized (this) {
                mCount ++;
            }
        }



        protected float update(){
            synchronized (this) {
                long time = System.currentTimeMillis();
                // Example: 90 frames counted over 3000 ms gives 90 * 1000 / 3000 = 30 fps. With no
                // elapsed time, float division gives infinity or NaN instead of throwing.
                mFps = (float)(mCount - mPreCount) * 1000.0f / (float)(time - mPreTime);

                HardwareLog.i("update: mCount = "+mCount + ", mPreCount = "+mPreCount + ", time = "+time + ", mPreTime = "+mPreTime + ", mFps = "+mFps);

                // Saving the current count and time makes the next update measure only the new
                // interval.
                mPreCount = mCount;
                mPreTime = time;

                return mFps;
            }
        }
    }

    public interface FpsMonitorCallback {
        void onFps(float colorFps, float depthFps, float renderFps);
    }
}
