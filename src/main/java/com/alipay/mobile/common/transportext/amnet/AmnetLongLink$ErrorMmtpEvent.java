/*
 * Coded error event with code 11 and key "-AMNET-ERR-MMTP"; code 11 makes the inherited run set
 * reason 11 rather than 3.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$ErrorMmtpEvent extends AmnetLongLink$ErrExEvent {
    final  AmnetLongLink outer;

    public AmnetLongLink$ErrorMmtpEvent(AmnetLongLink outer, AmnetLongLink$Link connection, long time, String string) {
        super(outer, connection, time, string, 11, "-AMNET-ERR-MMTP");
        this.outer = outer;
        Class<Hack> c = Hack.class;
    }
}
