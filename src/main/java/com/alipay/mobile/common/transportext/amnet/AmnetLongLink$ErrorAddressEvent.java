/*
 * Runnable for an address-resolution error on a link. When the identifications match, it sends an
 * "amnet_dns_failed" diagnostic with the error number and message. It then sets reason 3, records
 * the message under "-AMNET-ERR-DNS", calls panic with code 1 and cancels the link.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$ErrorAddressEvent extends AmnetLongLink$ErrNoEvent implements Runnable {
    private int err;
    final  AmnetLongLink outer;

    public AmnetLongLink$ErrorAddressEvent(AmnetLongLink outer, AmnetLongLink$Link connection, long time, int err, String text) {
        super(connection, time, err, text);
        this.outer = outer;
        this.err = err;
        Class<Hack> c = Hack.class;
    }

    public void run() {
        AmnetLongLink$Link link = whose();
        if (identification() == link.identification()) {
            String info = information();
            this.outer.owner.diagnoseInit(String.valueOf(link.getCid()), null);
            this.outer.owner.diagnoseUpdate(String.valueOf(this.err));
            this.outer.owner.diagnoseUpdate(info);
            this.outer.owner.diagnoseFinal("amnet_dns_failed");
            this.outer.reason = 3;
            this.outer.owner.record(3, "-AMNET-ERR-DNS", info);
            this.outer.panic(link, 1, info);
            // Unlike most sibling error events, this one cancels the link whether it is current,
            // in the atrophied group or neither.
            this.outer.cancel(link);
        }
    }
}
