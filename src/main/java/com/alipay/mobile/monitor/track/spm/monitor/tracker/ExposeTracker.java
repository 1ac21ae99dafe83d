/*
 * Tracker whose commit builds the behaviour record from its builder and logs it through the
 * behaviour logger under the event name exposure.
 */
package com.alipay.mobile.monitor.track.spm.monitor.tracker;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public class ExposeTracker extends BaseTracker {

    public ExposeTracker(Behavor.Builder builder) {
        super(builder);
    }

    @Override
    public void commit() {
        LoggerFactory.getBehavorLogger().event("exposure", mBehavorBuilder.build());
    }
}
