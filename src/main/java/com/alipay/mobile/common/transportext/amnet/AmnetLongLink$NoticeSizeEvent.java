/*
 * Carries one send-size notice for a link to the owner's handler thread and turns it into a
 * diagnosis record and an acknowledgement. The constructor copies the send statistics and converts
 * the pass and send durations from nanoseconds to milliseconds with AmnetUtil.nsToMs. run() drops
 * stale events and looks up a trace id for the recipient. It then logs every field in a fixed
 * order. Finally it either acknowledges the send on the link and the owner, or cancels a link that
 * is neither current nor atrophied.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$NoticeSizeEvent extends AmnetLongLink$Event implements Runnable {
    final AmnetLongLink outer;
    private double msPass = 0.0d;
    private double msSend = 0.0d;
    private boolean isMt = false;
    private int lenPkg = 0;
    private int lenRaw = 0;
    private byte num = (byte) 0;
    private long nsCode = 0;
    private long nsIO = 0;
    private long rcpt = 0;
    private long tmBSend = 0;
    private long tmJTC = 0;
    private int zipType = 0;

    /**
     * Argument names differ from the fields: recipient goes to rcpt, retryCount to num, rawLen and
     * pkgLen to lenRaw and lenPkg, msJTC and msBegSend to tmJTC and tmBSend.
     */
    public AmnetLongLink$NoticeSizeEvent(AmnetLongLink longLink, AmnetLongLink$Link lnk, long id, long recipient, byte retryCount, long nsPass, long nsSend, int rawLen, int pkgLen, int zipType, long msJTC, long msBegSend, long nsIO, long nsCode, boolean isMt) {
        super(lnk, id);
        outer = longLink;
        this.rcpt = recipient;
        this.num = retryCount;
        this.lenRaw = rawLen;
        this.lenPkg = pkgLen;
        this.zipType = zipType;
        this.msPass = AmnetUtil.nsToMs(nsPass);
        this.msSend = AmnetUtil.nsToMs(nsSend);
        this.tmJTC = msJTC;
        this.tmBSend = msBegSend;
        this.nsIO = nsIO;
        this.nsCode = nsCode;
        this.isMt = isMt;
        Class<Hack> hack = Hack.class;
    }

    public void run() {
        String traceId = null;
        AmnetLongLink$Link lnk = whose();
        if (identification() == lnk.identification()) {
            // A negative recipient skips the stamp lookup, and a missing stamp does the same, so
            // traceId stays null and the diagnosis opens without one.
            if (this.rcpt >= 0) {
                AmnetObj$Stamp stamp = outer.owner.fetch(this.rcpt);
                if (stamp != null) {
                    traceId = stamp.traceid;
                }
            }
            outer.owner.diagnoseInit(String.valueOf(lnk.getCid()), traceId);
            outer.owner.diagnoseUpdate("NoticeSizeEvent");
            // The order of these updates fixes the field order of the diagnosis record, so
            // reordering or inserting lines changes the record layout.
            outer.owner.diagnoseUpdate(String.valueOf(this.rcpt));
            outer.owner.diagnoseUpdate(String.valueOf(this.num));
            outer.owner.diagnoseUpdate(String.valueOf(this.lenRaw));
            outer.owner.diagnoseUpdate(String.valueOf(this.lenPkg));
            outer.owner.diagnoseUpdate(String.valueOf(this.msPass));
            outer.owner.diagnoseUpdate(String.valueOf(this.msSend));
            outer.owner.diagnoseUpdate(String.valueOf(this.tmJTC));
            outer.owner.diagnoseUpdate(String.valueOf(this.tmBSend));
            outer.owner.diagnoseUpdate(String.valueOf(this.nsIO));
            outer.owner.diagnoseUpdate(String.valueOf(this.nsCode));
            outer.owner.diagnoseUpdate(String.valueOf(this.zipType));
            outer.owner.diagnoseUpdate(String.valueOf(this.isMt));
            outer.owner.diagnoseFinal("amnet_event");
            // Only the current link or a link in the atrophied group is acknowledged; any other
            // link is cancelled, deferred through the handler when isMt is true.
            if (lnk != outer.current && lnk.getGroup() != outer.atrophied) {
                if (this.isMt) {
                    outer.owner.handler.post(new AmnetLongLink$NoticeSizeEvent$1(this, lnk));
                } else {
                    outer.cancel(lnk);
                }
            } else {
                lnk.acknowledge(this.rcpt, this.zipType);
                outer.owner.acknowledge(this.rcpt, this.num, this.msPass, this.msSend, this.lenRaw, this.lenPkg, this.zipType, this.tmJTC, this.tmBSend, this.nsIO, this.nsCode);
                // A zipType of 4 sets the zstd stamp only on the current link; an acknowledged
                // atrophied link never sets it.
                if (lnk == outer.current && 4 == this.zipType) {
                    lnk.setStampLastZstd();
                }
            }
        }
    }
}
