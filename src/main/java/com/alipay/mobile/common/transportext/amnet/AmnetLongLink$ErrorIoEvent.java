/*
 * Runnable for an I/O error on a link. When the identifications match, it sends diagnostic code 8
 * and sets reason 8. For the current link it records "-AMNET-ERR-SSL-IO", calls panic with 8, then
 * safety and murder. An atrophied-group link is erased and any other link is cancelled.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$ErrorIoEvent extends AmnetLongLink$ErrEvent implements Runnable {
    final  AmnetLongLink outer;

    public AmnetLongLink$ErrorIoEvent(AmnetLongLink outer, AmnetLongLink$Link connection, long time, String text) {
        super(connection, time, text);
        this.outer = outer;
        Class<Hack> c = Hack.class;
    }

    public void run() {
        AmnetLongLink$Link link = whose();
        if (identification() == link.identification()) {
            String info = information();
            this.outer.owner.diagnoseInit(String.valueOf(link.getCid()), null);
            this.outer.owner.diagnoseUpdate("8");
            this.outer.owner.diagnoseUpdate(info);
            this.outer.owner.diagnoseFinal("amnet_link_error");
            this.outer.reason = 8;
            if (link == this.outer.current) {
                this.outer.owner.record(3, "-AMNET-ERR-SSL-IO", info);
                this.outer.panic(link, 8, info);
                // safety runs after panic and before actLink and murder, the same order the
                // handshake error event uses.
                this.outer.safety();
                this.outer.actLink = "3";
                this.outer.murder(this.outer.necessary(), false);
            } else if (link.getGroup() == this.outer.atrophied) {
                this.outer.erase(link);
            } else {
                this.outer.cancel(link);
            }
        }
    }
}
