/*
 * Reacts to a shutdown notice for a link with the same identification check and diagnosis as the
 * other notice events. It then kills the current link, erases a link in the atrophied group, or
 * cancels any other link.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$NoticeShutdownEvent extends AmnetLongLink$Event implements Runnable {
    final AmnetLongLink outer;

    public AmnetLongLink$NoticeShutdownEvent(AmnetLongLink longLink, AmnetLongLink$Link lnk, long id) {
        super(lnk, id);
        outer = longLink;
        Class<Hack> hack = Hack.class;
    }

    public void run() {
        AmnetLongLink$Link lnk = whose();
        if (identification() == lnk.identification()) {
            outer.owner.diagnoseInit(String.valueOf(lnk.getCid()), null);
            outer.owner.diagnoseUpdate("NoticeShutdownEvent");
            outer.owner.diagnoseFinal("amnet_event");
            // The reason is set before the branches, so it stays at 3 even when only erase or
            // cancel runs.
            outer.reason = 3;
            if (lnk == outer.current) {
                outer.actLink = "2";
                outer.murder(outer.necessary(), false);
            } else if (lnk.getGroup() == outer.atrophied) {
                outer.erase(lnk);
            } else {
                outer.cancel(lnk);
            }
        }
    }
}
