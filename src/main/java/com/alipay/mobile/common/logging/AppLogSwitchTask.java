/*
 * A Runnable that, when run, turns on the "applog" and "trafficLog" switches held by the given log
 * context's switch object.
 */
package com.alipay.mobile.common.logging;

import com.norriria.android.hotspot.Hack;

/**
 * The log switch
 *
 */
final class AppLogSwitchTask implements Runnable {

    /**
     * The context whose switch object run() changes; it is set once, at construction.
     */
    final LogContextImpl logContext;

    AppLogSwitchTask(LogContextImpl logContext) {
        this.logContext = logContext;
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public final void run() {
        logContext.logSwitch.setSwitch("applog", true);
        logContext.logSwitch.setSwitch("trafficLog", true);
    }
}
