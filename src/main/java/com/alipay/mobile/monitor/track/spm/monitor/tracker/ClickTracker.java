/*
 * Tracker whose commit reports the event by calling click on its builder.
 */
package com.alipay.mobile.monitor.track.spm.monitor.tracker;

import com.alipay.mobile.common.logging.api.behavor.Behavor;

public class ClickTracker extends BaseTracker {

    public ClickTracker(Behavor.Builder builder) {
        super(builder);
    }

    @Override
    public void commit() {
        mBehavorBuilder.click();
    }
}
