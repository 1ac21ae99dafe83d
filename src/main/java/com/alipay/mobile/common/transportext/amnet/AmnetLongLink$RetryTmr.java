/*
 * Timer named "reconnect" that posts RetryTmrEvent on expiry and keeps the last requested delay in
 * seconds, readable through delayTime(). Start and end are reported to eventTracking under
 * "netConstrain" only while type is 1. end() resets type to 0, so a later begin() reports nothing
 * until type is set to 1 again.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

import java.util.Map;
import java.util.TreeMap;

class AmnetLongLink$RetryTmr extends AmnetLongLink$Timer {
    private int delay = 0;
    final AmnetLongLink outer;
    /**
     * Only the value 1 enables the start and end reports; end() clears it back to 0 after
     * reporting.
     */
    protected int type = 0;

    public AmnetLongLink$RetryTmr(AmnetLongLink longLink) {
        super(longLink, "reconnect");
        outer = longLink;
        Class<Hack> hack = Hack.class;
    }

    protected void asyncTimeOut(long identification) {
        outer.owner.handler.post(new AmnetLongLink$RetryTmrEvent(outer, identification));
    }

    public boolean begin(long duration, AmnetLongLink$Link lnk) {
        // The delay is updated even if the timer fails to start, so delayTime() returns the last
        // requested value rather than the last running one.
        this.delay = (int) AmnetUtil.msToS(duration);
        boolean started = super.begin(duration, lnk);
        if (started && 1 == this.type) {
            Map<String, String> behaviour = new TreeMap<>();
            behaviour.put("CT", String.valueOf(this.delay));
            behaviour.put("CC", "1");
            behaviour.put("TT", "S");
            outer.owner.linkage.eventTracking("netConstrain", "0.1", behaviour);
        }
        return started;
    }

    public void end() {
        if (!closed() && 1 == this.type) {
            this.type = 0;
            Map<String, String> behaviour = new TreeMap<>();
            behaviour.put("CT", String.valueOf(this.delay));
            behaviour.put("CC", "1");
            behaviour.put("TT", "E");
            outer.owner.linkage.eventTracking("netConstrain", "0.1", behaviour);
        }
        super.end();
    }

    public int delayTime() {
        return this.delay;
    }
}
