/*
 * Coded error event with no error number, using code 9 and key "-AMNET-ERR-SSL-EXIT"; the
 * inherited run gives reason 3.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$ErrorShutdownEvent extends AmnetLongLink$ErrExEvent {
    final  AmnetLongLink outer;

    public AmnetLongLink$ErrorShutdownEvent(AmnetLongLink outer, AmnetLongLink$Link connection, long time, String text) {
        super(outer, connection, time, text, 9, "-AMNET-ERR-SSL-EXIT");
        this.outer = outer;
        Class<Hack> c = Hack.class;
    }
}
