/*
 * Maps an event name to the tracker that will report it: exposure, clicked and slided give expose,
 * click and slide trackers sharing the caller's builder.
 */
package com.alipay.mobile.monitor.track.spm.monitor;

import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.monitor.track.spm.monitor.tracker.BaseTracker;
import com.alipay.mobile.monitor.track.spm.monitor.tracker.ClickTracker;
import com.alipay.mobile.monitor.track.spm.monitor.tracker.ExposeTracker;
import com.alipay.mobile.monitor.track.spm.monitor.tracker.SlideTracker;

public class TrackerFactory {
    public static BaseTracker createTracker(String event, Behavor.Builder builder) {
        switch (event) {
            case "exposure":
                return new ExposeTracker(builder);
            case "clicked":
                return new ClickTracker(builder);
            case "slided":
                return new SlideTracker(builder);
        }
        // Any other name yields null, which TrackerExecutor.commitTracker ignores. A null event
        // instead makes the string switch throw NullPointerException.
        return null;
    }
}
