/*
 * Tracker whose commit reports the event by calling slide on its builder.
 */
package com.alipay.mobile.monitor.track.spm.monitor.tracker;

import com.alipay.mobile.common.logging.api.behavor.Behavor;

public class SlideTracker extends BaseTracker {

    public SlideTracker(Behavor.Builder builder) {
        super(builder);
    }

    @Override
    public void commit() {
        mBehavorBuilder.slide();
    }
}
