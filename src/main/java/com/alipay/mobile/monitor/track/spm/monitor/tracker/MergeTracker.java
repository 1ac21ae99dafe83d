/*
 * Tracker whose commit does nothing, so dispatching it reports nothing.
 */
package com.alipay.mobile.monitor.track.spm.monitor.tracker;

import com.alipay.mobile.common.logging.api.behavor.Behavor;

public class MergeTracker extends BaseTracker {

    public MergeTracker(Behavor.Builder builder){
        super(builder);
    }
    @Override
    public void commit() {

    }
}
