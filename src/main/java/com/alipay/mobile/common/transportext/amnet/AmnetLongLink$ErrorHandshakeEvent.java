/*
 * Runnable for a handshake failure on a link, carrying a certificate message as well as the error
 * text. When the identifications match, it sends an "amnet_ssl_failed" diagnostic with code 7 and
 * sets reason 8. The current link is torn down, an atrophied-group link is erased and any other
 * link is cancelled.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$ErrorHandshakeEvent extends AmnetLongLink$ErrEvent implements Runnable {
    private String _certMsg;
    final  AmnetLongLink outer;

    public AmnetLongLink$ErrorHandshakeEvent(AmnetLongLink outer, AmnetLongLink$Link connection, long time, String text, String certMsg) {
        super(connection, time, text);
        this.outer = outer;
        this._certMsg = certMsg;
        Class<Hack> c = Hack.class;
    }

    public void run() {
        AmnetLongLink$Link link = whose();
        if (identification() == link.identification()) {
            String info = information();
            this.outer.owner.diagnoseInit(String.valueOf(link.getCid()), null);
            this.outer.owner.diagnoseUpdate("7");
            this.outer.owner.diagnoseUpdate(info);
            this.outer.owner.diagnoseFinal("amnet_ssl_failed");
            this.outer.reason = 8;
            if (link == this.outer.current) {
                // For the current link, putByte gets keySession() and null before the record and
                // panic. After panic, the certificate message is stored on the link's separating
                // report, and then safety and murder run.
                this.outer.owner.putByte(this.outer.keySession(), null, false, true);
                this.outer.owner.record(3, "-AMNET-ERR-SSL-INIT", info);
                this.outer.panic(link, 7, info);
                link.getSeparatingRpt().extMsg = this._certMsg;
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
