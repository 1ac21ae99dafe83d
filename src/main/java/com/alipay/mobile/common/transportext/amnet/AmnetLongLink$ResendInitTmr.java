/*
 * Timer named "resendInit" that posts ResendInitTmrEvent on expiry and reports its start and end
 * through the owner's eventTracking under "netConstrain". Both reports carry the same delay in
 * whole seconds.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

import java.util.Map;
import java.util.TreeMap;

class AmnetLongLink$ResendInitTmr extends AmnetLongLink$Timer {
    private int delay = 0;
    final AmnetLongLink outer;

    public AmnetLongLink$ResendInitTmr(AmnetLongLink longLink) {
        super(longLink, "resendInit");
        outer = longLink;
        Class<Hack> hack = Hack.class;
    }

    protected void asyncTimeOut(long identification) {
        outer.owner.handler.post(new AmnetLongLink$ResendInitTmrEvent(outer, identification));
    }

    public boolean begin(long duration, AmnetLongLink$Link lnk) {
        // The delay is stored before starting so that the start and end reports carry the same
        // value; the int cast narrows whatever msToS returns.
        this.delay = (int) AmnetUtil.msToS(duration);
        boolean started = super.begin(duration, lnk);
        if (started) {
            Map<String, String> behaviour = new TreeMap<>();
            behaviour.put("CT", String.valueOf(this.delay));
            behaviour.put("CC", "2");
            behaviour.put("TT", "S");
            outer.owner.linkage.eventTracking("netConstrain", "0.1", behaviour);
        }
        return started;
    }

    public void end() {
        // The end report is skipped when closed() is true, but super.end() still runs either way.
        if (!closed()) {
            Map<String, String> behaviour = new TreeMap<>();
            behaviour.put("CT", String.valueOf(this.delay));
            behaviour.put("CC", "2");
            behaviour.put("TT", "E");
            outer.owner.linkage.eventTracking("netConstrain", "0.1", behaviour);
        }
        super.end();
    }
}
