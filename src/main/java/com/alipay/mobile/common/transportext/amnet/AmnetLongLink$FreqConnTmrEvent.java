/*
 * Runnable posted when the freqconn timer fires. It acts only if its identification still equals
 * the timer's; it then records the tmrLink state and ends the timer.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$FreqConnTmrEvent extends AmnetObj$Event implements Runnable {
    final  AmnetLongLink outer;

    public AmnetLongLink$FreqConnTmrEvent(AmnetLongLink outer, long time) {
        super(time);
        this.outer = outer;
        Class<Hack> c = Hack.class;
    }

    public void run() {
        if (identification() == this.outer.tmrFreqConn.identification()) {
            this.outer.owner.record(1, "-AMNET-TMR-FREQCONN", "I'm the timer for freqconn reconnect. tmrLink.closed()=" + this.outer.tmrLink.closed());
            this.outer.tmrFreqConn.end();
            // fcLoad and a timer reset happen only while tmrLink is open, so the cycle stops once
            // tmrLink closes or there is no configuration.
            if (!this.outer.tmrLink.closed()) {
                this.outer.fcLoad();
                this.outer.tmrFreqConn.reset();
            }
        }
    }
}
