/*
 * Base for the long link's timers that wraps AmnetObj$Timer's doBegin and doEnd with logging
 * through the owner. begin() returns false when the timer cannot open. With no link it records the
 * failure; with a link it raises a panic on that link, using 5 for a memory error and 4 otherwise.
 * Subclasses implement asyncTimeOut to post an event carrying the identification.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

abstract class AmnetLongLink$Timer extends AmnetObj$Timer {
    final AmnetLongLink outer;

    public AmnetLongLink$Timer(AmnetLongLink longLink, String itsname) {
        super(itsname);
        outer = longLink;
        Class<Hack> hack = Hack.class;
    }

    public boolean begin(long duration, AmnetLongLink$Link lnk) {
        boolean started = true;
        if (!doBegin(duration)) {
            String info = "Can not open the " + this.self + "-timer.";
            if (lnk == null) {
                info = info + (this.errMem ? " (memory)" : " (system)");
                outer.owner.record(3, "-AMNET-TMR", info);
            } else {
                outer.panic(lnk, this.errMem ? 5 : 4, info);
            }
            started = false;
        } else {
            outer.owner.record(0, "-AMNET-TMR", "The " + this.self + "-timer is started. (" + duration + "ms)");
        }
        return started;
    }

    public void end() {
        if (doEnd()) {
            outer.owner.record(0, "-AMNET-TMR", "The " + this.self + "-timer is stopped.");
            return;
        }
        String info = "Can not close the " + this.self + "-timer.";
        // A close failure may append both the memory and the system marker, whereas begin()
        // appends exactly one of them.
        if (this.errMem) {
            info = info + " (memory)";
        }
        if (this.errSys) {
            info = info + " (system)";
        }
        outer.owner.record(2, "-AMNET-TMR", info);
    }
}
