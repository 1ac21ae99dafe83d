/*
 * Runnable fired by a link's connection timer, flagged as either during TCP connect or during the
 * handshake. It acts only when its identification equals that of the link's tmrFCLink, and it ends
 * that timer first. The TCP case sets reason 7, calls sorry and sends a diagnostic. The handshake
 * case sets reason 8, sends a diagnostic, and then tears down the current link if one exists.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$FCLinkTmrEvent extends AmnetLongLink$Event implements Runnable {
    final  AmnetLongLink outer;
    private boolean tcp;

    public AmnetLongLink$FCLinkTmrEvent(AmnetLongLink outer, AmnetLongLink$Link connection, long time, boolean byTcp) {
        super(connection, time);
        this.outer = outer;
        this.tcp = byTcp;
        Class<Hack> c = Hack.class;
    }

    public void run() {
        AmnetLongLink$Link link = whose();
        if (identification() == link.tmrFCLink.identification()) {
            link.tmrFCLink.end();
            if (this.tcp) {
                this.outer.reason = 7;
                this.outer.sorry(-1, "TCP connecting.");
                // The diagnostic uses the current link's cid, or null when there is no current
                // link, followed by this link's fc value.
                this.outer.owner.diagnoseInit(this.outer.current == null ? null : String.valueOf(this.outer.current.getCid()), null);
                this.outer.owner.diagnoseUpdate("tcp connecting timeout by fc");
                this.outer.owner.diagnoseUpdate(String.valueOf(link.getFc()));
                this.outer.owner.diagnoseFinal("amnet_event");
                return;
            }
            this.outer.reason = 8;
            this.outer.owner.diagnoseInit(this.outer.current == null ? null : String.valueOf(this.outer.current.getCid()), null);
            this.outer.owner.diagnoseUpdate("ssl handshaking timeout by fc");
            this.outer.owner.diagnoseUpdate(String.valueOf(link.getFc()));
            this.outer.owner.diagnoseFinal("amnet_event");
            if (this.outer.current != null) {
                this.outer.panic(this.outer.current, -1, "SSL handshaking.");
                this.outer.actLink = "2";
                this.outer.reason = 8;
                this.outer.murder(true, true);
            }
        }
    }
}
