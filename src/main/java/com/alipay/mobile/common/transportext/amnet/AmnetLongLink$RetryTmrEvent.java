/*
 * Handles the reconnect timer expiry on the handler thread. When the identification still matches,
 * it cancels an alarm timer through the owner's linkage, ends the retry timer and calls
 * load(true), falling back to prepare() when load returns false.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$RetryTmrEvent extends AmnetObj$Event implements Runnable {
    final AmnetLongLink outer;

    public AmnetLongLink$RetryTmrEvent(AmnetLongLink longLink, long id) {
        super(id);
        outer = longLink;
        Class<Hack> hack = Hack.class;
    }

    public void run() {
        if (identification() == outer.tmrRetry.identification()) {
            outer.owner.record(1, "-AMNET-TMR-RETRY", "I'm the timer for waiting for reconnecting.");
            outer.owner.linkage.cancelAlarmTimer(20140225);
            outer.tmrRetry.end();
            if (!outer.load(true)) {
                outer.prepare();
            }
        }
    }
}
