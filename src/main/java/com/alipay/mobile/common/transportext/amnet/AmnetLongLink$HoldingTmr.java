/*
 * Timer named "link-holding"; its asyncTimeOut posts a HoldingTmrEvent with the fire time to the
 * owner's handler.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$HoldingTmr extends AmnetLongLink$Timer {
    final  AmnetLongLink outer;

    public AmnetLongLink$HoldingTmr(AmnetLongLink outer) {
        super(outer, "link-holding");
        this.outer = outer;
        Class<Hack> c = Hack.class;
    }

    protected void asyncTimeOut(long time) {
        this.outer.owner.handler.post(new AmnetLongLink$HoldingTmrEvent(this.outer, time));
    }
}
