/*
 * Coded error event for receive failures: code 2, key "-AMNET-ERR-RCV" and a message of the form
 * "err - text", which gives reason 3 in the inherited run.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$ErrorReceiveEvent extends AmnetLongLink$ErrNoExEvent {
    final  AmnetLongLink outer;

    public AmnetLongLink$ErrorReceiveEvent(AmnetLongLink outer, AmnetLongLink$Link connection, long time, int err, String text) {
        super(outer, connection, time, err, text, 2, "-AMNET-ERR-RCV");
        this.outer = outer;
        Class<Hack> c = Hack.class;
    }
}
