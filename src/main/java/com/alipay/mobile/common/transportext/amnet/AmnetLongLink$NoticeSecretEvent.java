/*
 * Handles a secret notice for one link on the owner's handler thread. Stale events, whose
 * identification no longer matches the link, are ignored. Otherwise it logs a diagnosis, then
 * kills the current link when protect() fails, or cancels a non-current link that is outside the
 * atrophied group.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$NoticeSecretEvent extends AmnetLongLink$Event implements Runnable {
    final AmnetLongLink outer;

    public AmnetLongLink$NoticeSecretEvent(AmnetLongLink longLink, AmnetLongLink$Link lnk, long id) {
        super(lnk, id);
        outer = longLink;
        Class<Hack> hack = Hack.class;
    }

    public void run() {
        AmnetLongLink$Link lnk = whose();
        // The event keeps the link identification from when it was created, so a mismatch means
        // the link has moved on and the event is dropped.
        if (identification() == lnk.identification()) {
            outer.owner.diagnoseInit(String.valueOf(lnk.getCid()), null);
            outer.owner.diagnoseUpdate("NoticeScretEvent");
            outer.owner.diagnoseFinal("amnet_event");
            if (lnk == outer.current) {
                if (!lnk.protect()) {
                    outer.actLink = "2";
                    outer.reason = 8;
                    outer.murder(true, false);
                }
            } else if (lnk.getGroup() != outer.atrophied) {
                outer.cancel(lnk);
            }
        }
    }
}
