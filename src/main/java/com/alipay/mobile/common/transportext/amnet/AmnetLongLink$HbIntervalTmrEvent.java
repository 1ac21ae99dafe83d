/*
 * Runnable that passes its identification to the current link's treatHbInterval and does nothing
 * when there is no current link.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$HbIntervalTmrEvent extends AmnetObj$Event implements Runnable {
    final  AmnetLongLink outer;

    public AmnetLongLink$HbIntervalTmrEvent(AmnetLongLink outer, long time) {
        super(time);
        this.outer = outer;
        Class<Hack> c = Hack.class;
    }

    public void run() {
        if (this.outer.current != null) {
            this.outer.current.treatHbInterval(identification());
        }
    }
}
