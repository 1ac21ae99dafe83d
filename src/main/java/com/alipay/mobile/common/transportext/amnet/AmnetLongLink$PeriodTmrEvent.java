/*
 * On the handler thread, checks that the expiry still belongs to the live period timer, then logs
 * it, ends the timer and resets the flash-disconnect counter cntFlash to 0.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$PeriodTmrEvent extends AmnetObj$Event implements Runnable {
    final AmnetLongLink outer;

    public AmnetLongLink$PeriodTmrEvent(AmnetLongLink longLink, long id) {
        super(id);
        outer = longLink;
        Class<Hack> hack = Hack.class;
    }

    public void run() {
        if (identification() == outer.tmrPeriod.identification()) {
            outer.owner.record(1, "-AMNET-TMR-PERIOD", "I'm the timer for counting flash-disconnecting.");
            outer.tmrPeriod.end();
            outer.cntFlash = 0;
        }
    }
}
