/*
 * Background worker that takes trackers from a shared blocking queue one at a time and calls
 * commit on each, at background thread priority. quit only sets a volatile flag. The loop returns
 * when take is interrupted after that flag is set; an interrupt without the flag is ignored.
 */
package com.alipay.mobile.monitor.track.spm.monitor;

import com.alipay.mobile.monitor.track.spm.SpmLogCator;
import com.alipay.mobile.monitor.track.spm.monitor.tracker.BaseTracker;

import java.util.concurrent.BlockingQueue;

public class TrackerDispatcher extends Thread {
    private final String TAG = TrackerDispatcher.class.getSimpleName();
    private volatile boolean mQuit = false;
    private final BlockingQueue<BaseTracker> mQueue;

    public TrackerDispatcher(BlockingQueue<BaseTracker> mQueue) {
        this.mQueue = mQueue;
    }

    public void quit() {
        mQuit = true;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        SpmLogCator.debug(TAG,"run");

        while (true) {
            BaseTracker request;
            try {
                request = mQueue.take();
            } catch (InterruptedException e) {
                if (mQuit) {
                    return;
                }
                continue;
            }
            try {
                SpmLogCator.debug(TAG, "run request:"+request);
                // An exception from one tracker is logged here so it cannot end the loop for the
                // trackers queued behind it.
                request.commit();
            } catch (Exception e) {
                SpmLogCator.error(TAG, e);
            }

        }
    }
}
