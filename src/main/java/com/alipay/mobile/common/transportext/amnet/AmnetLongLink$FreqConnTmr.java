/*
 * Timer whose length comes from getFreqConnCfg; when it expires it posts a FreqConnTmrEvent to the
 * owner's handler.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$FreqConnTmr extends AmnetLongLink$Timer {
    private Configuration$FreqConn val;
    final  AmnetLongLink outer;

    public AmnetLongLink$FreqConnTmr(AmnetLongLink outer) {
        super(outer, "freqconn-interval");
        this.outer = outer;
        Class<Hack> c = Hack.class;
    }

    public boolean reset() {
        this.val = this.outer.getFreqConnCfg();
        // With no configuration, reset returns false and starts nothing; otherwise the interval,
        // in seconds, is converted to milliseconds for begin.
        if (this.val == null) {
            return false;
        }
        return begin(AmnetUtil.sToMs(this.val.interval), null);
    }

    protected void asyncTimeOut(long time) {
        this.outer.owner.handler.post(new AmnetLongLink$FreqConnTmrEvent(this.outer, time));
    }
}
