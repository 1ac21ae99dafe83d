/*
 * Runnable for a proxy that cannot reach the server, with a fixed message. When the
 * identifications match, it sends diagnostic code 11 and sets reason 3. The current link is
 * recorded under "-AMNET-ERR-PROXY", passed to panic with code 11 and to murder. An
 * atrophied-group link is erased and any other link is cancelled.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$ErrorProxyEvent extends AmnetLongLink$ErrEvent implements Runnable {
    final  AmnetLongLink outer;

    public AmnetLongLink$ErrorProxyEvent(AmnetLongLink outer, AmnetLongLink$Link connection, long time) {
        super(connection, time, "The proxy can not connect the server.");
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
            // Reason 3 is set for every matching link, including links that are only erased or
            // cancelled.
            this.outer.reason = 3;
            if (link == this.outer.current) {
                this.outer.owner.record(3, "-AMNET-ERR-PROXY", info);
                this.outer.panic(link, 11, info);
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
