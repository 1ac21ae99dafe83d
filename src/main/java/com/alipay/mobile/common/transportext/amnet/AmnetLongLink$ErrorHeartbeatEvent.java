/*
 * Runnable for a missing remote heartbeat, with a fixed message. When the identifications match,
 * it sends a diagnostic with code 11 and sets reason 5. For the current link it records under
 * "-AMNET-ERR-HB" at level 2, calls panic with 11 and calls murder with true as its second
 * argument.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$ErrorHeartbeatEvent extends AmnetLongLink$ErrEvent implements Runnable {
    final  AmnetLongLink outer;

    public AmnetLongLink$ErrorHeartbeatEvent(AmnetLongLink outer, AmnetLongLink$Link connection, long time) {
        super(connection, time, "The heart of the remote does not beat.");
        this.outer = outer;
        Class<Hack> c = Hack.class;
    }

    public void run() {
        AmnetLongLink$Link link = whose();
        if (identification() == link.identification()) {
            String info = information();
            this.outer.owner.diagnoseInit(String.valueOf(link.getCid()), null);
            this.outer.owner.diagnoseUpdate("11");
            this.outer.owner.diagnoseUpdate(info);
            this.outer.owner.diagnoseFinal("amnet_link_error");
            this.outer.reason = 5;
            if (link == this.outer.current) {
                this.outer.owner.record(2, "-AMNET-ERR-HB", info);
                this.outer.panic(link, 11, info);
                // useShort runs only when trigger(1, false) returns true and foreground() is true;
                // foreground() is not called when trigger returns false.
                if (this.outer.owner.trigger(1, false) && this.outer.owner.foreground()) {
                    this.outer.owner.useShort();
                }
                this.outer.actLink = "3";
                this.outer.murder(this.outer.necessary(), true);
            } else if (link.getGroup() != this.outer.atrophied) {
                this.outer.cancel(link);
            }
        }
    }
}
