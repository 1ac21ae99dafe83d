/*
 * Base for all trackers: each holds the behaviour builder given at construction and implements
 * commit, which TrackerDispatcher calls on its worker thread.
 */
package com.alipay.mobile.monitor.track.spm.monitor.tracker;

import com.alipay.mobile.common.logging.api.behavor.Behavor;

public abstract class BaseTracker implements  Comparable<BaseTracker>{

    protected Behavor.Builder mBehavorBuilder;

    public BaseTracker(Behavor.Builder builder) {
        this.mBehavorBuilder = builder;
    }

    public Behavor.Builder getBehavorBuilder() {
        return mBehavorBuilder;
    }

    @Override
    public int compareTo(BaseTracker another) {
        // Every tracker compares equal to every other.
        return 0;
    }

    public abstract void commit();
}
