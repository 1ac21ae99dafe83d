/*
 * Runnable for a memory error on a link. When the identifications match, it sends diagnostic code
 * 5 and sets reason 10. The current link goes through record, panic and murder, an atrophied-group
 * link is erased, and any other link is cancelled.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$ErrorMemoryEvent extends AmnetLongLink$ErrEvent implements Runnable {
    final  AmnetLongLink outer;

    public AmnetLongLink$ErrorMemoryEvent(AmnetLongLink outer, AmnetLongLink$Link connection, long time, String text) {
        super(connection, time, text);
        this.outer = outer;
        Class<Hack> c = Hack.class;
    }

    public void run() {
        AmnetLongLink$Link link = whose();
        if (identification() == link.identification()) {
            String info = information();
            // A null message is replaced with a fixed notice, so the diagnostic and the record
            // never receive null.
            if (info == null) {
                info = "(the native layer fails to pass information)";
            }
            this.outer.owner.diagnoseInit(String.valueOf(link.getCid()), null);
            this.outer.owner.diagnoseUpdate("5");
            this.outer.owner.diagnoseUpdate(info);
            this.outer.owner.diagnoseFinal("amnet_link_error");
            this.outer.reason = 10;
            if (link == this.outer.current) {
                this.outer.owner.record(3, "-AMNET-ERR-MEM", info);
                this.outer.panic(link, 5, info);
                // actLink becomes "2" here instead of the "3" that most sibling error events set.
                this.outer.actLink = "2";
                this.outer.murder(this.outer.necessary(), false);
            } else if (link.getGroup() == this.outer.atrophied) {
                this.outer.erase(link);
            } else {
                this.outer.cancel(link);
            }
        }
    }
}
