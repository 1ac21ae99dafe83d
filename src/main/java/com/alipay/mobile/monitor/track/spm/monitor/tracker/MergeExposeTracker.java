/*
 * Tracker whose commit builds the behaviour record and logs it under the event name mergeExpose.
 * TrackerFactory never creates it.
 */
package com.alipay.mobile.monitor.track.spm.monitor.tracker;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public class MergeExposeTracker extends BaseTracker {

    public MergeExposeTracker(Behavor.Builder builder){
        super(builder);
    }

    @Override
    public void commit() {
        LoggerFactory.getBehavorLogger().event("mergeExpose",mBehavorBuilder.build());
    }
}
