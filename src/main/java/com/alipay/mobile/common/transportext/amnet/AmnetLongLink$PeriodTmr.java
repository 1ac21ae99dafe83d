/*
 * Timer named "period" whose expiry is forwarded as a PeriodTmrEvent to the owner's handler,
 * carrying the identification so the event can spot a stale expiry.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$PeriodTmr extends AmnetLongLink$Timer {
    final AmnetLongLink outer;

    public AmnetLongLink$PeriodTmr(AmnetLongLink longLink) {
        super(longLink, "period");
        outer = longLink;
        Class<Hack> hack = Hack.class;
    }

    protected void asyncTimeOut(long identification) {
        outer.owner.handler.post(new AmnetLongLink$PeriodTmrEvent(outer, identification));
    }
}
