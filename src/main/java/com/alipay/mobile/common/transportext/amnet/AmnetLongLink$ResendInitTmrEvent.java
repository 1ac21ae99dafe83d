/*
 * Runs the resendInit expiry on the handler thread. A matching identification ends the timer and,
 * if a current link exists, asks that link to post its init request again, killing it with reason
 * 3 when postInitReq() fails.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$ResendInitTmrEvent extends AmnetObj$Event implements Runnable {
    final AmnetLongLink outer;

    public AmnetLongLink$ResendInitTmrEvent(AmnetLongLink longLink, long id) {
        super(id);
        outer = longLink;
        Class<Hack> hack = Hack.class;
    }

    public void run() {
        if (identification() == outer.tmrResendInit.identification()) {
            outer.owner.record(1, "-AMNET-TMR-RESENDINIT", "I'm the timer for waiting for resendInit.");
            outer.tmrResendInit.end();
            if (outer.current != null) {
                // actLink is set to "4" before the attempt and overwritten with "2" only on
                // failure, so a successful resend leaves it at "4".
                outer.actLink = "4";
                if (!outer.current.postInitReq()) {
                    outer.actLink = "2";
                    outer.reason = 3;
                    outer.murder(true, false);
                }
            }
        }
    }
}
