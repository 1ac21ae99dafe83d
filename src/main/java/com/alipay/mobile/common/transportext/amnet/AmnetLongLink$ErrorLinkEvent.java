/*
 * Coded error event for link failures: it passes code 6 and key "-AMNET-ERR-LNK", so the inherited
 * run sets reason 3.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$ErrorLinkEvent extends AmnetLongLink$ErrNoExEvent {
    final  AmnetLongLink outer;

    public AmnetLongLink$ErrorLinkEvent(AmnetLongLink outer, AmnetLongLink$Link connection, long time, int err, String text) {
        super(outer, connection, time, err, text, 6, "-AMNET-ERR-LNK");
        this.outer = outer;
        Class<Hack> c = Hack.class;
    }
}
