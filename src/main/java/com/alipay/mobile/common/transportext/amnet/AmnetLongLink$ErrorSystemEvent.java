/*
 * Coded error event for system failures: code 4, key "-AMNET-ERR-SYS" and a message prefixed by
 * the error number, which gives reason 3 in the inherited run.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$ErrorSystemEvent extends AmnetLongLink$ErrNoExEvent {
    final  AmnetLongLink outer;

    public AmnetLongLink$ErrorSystemEvent(AmnetLongLink outer, AmnetLongLink$Link connection, long time, int err, String text) {
        super(outer, connection, time, err, text, 4, "-AMNET-ERR-SYS");
        this.outer = outer;
        Class<Hack> c = Hack.class;
    }
}
