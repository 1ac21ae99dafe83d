/*
 * Owns a TrackerQueue, sized one and started in the constructor. commitTracker hands non-null
 * trackers to it. After stop, the field is null, so later commits are silently dropped.
 */
package com.alipay.mobile.monitor.track.spm.monitor;

import com.alipay.mobile.monitor.track.spm.monitor.tracker.BaseTracker;

public class TrackerExecutor {
    private final int MAX_POOL_SIZE=1;
    private TrackerQueue mTrackerQueue;

    public TrackerExecutor(){
        mTrackerQueue = new TrackerQueue(MAX_POOL_SIZE);
        mTrackerQueue.start();
    }

    public void commitTracker(BaseTracker tracker) {
        if (mTrackerQueue != null && tracker != null) {
            mTrackerQueue.add(tracker);
        }
    }

    public void stop() {
        if (mTrackerQueue != null) {
            mTrackerQueue.stop();
            mTrackerQueue = null;
        }
    }
}
