/*
 * Coded error event for send failures with code 3 and key "-AMNET-ERR-SND"; the inherited run
 * turns code 3 into reason 3.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$ErrorSendEvent extends AmnetLongLink$ErrNoExEvent {
    final  AmnetLongLink outer;

    public AmnetLongLink$ErrorSendEvent(AmnetLongLink outer, AmnetLongLink$Link connection, long time, int err, String text) {
        super(outer, connection, time, err, text, 3, "-AMNET-ERR-SND");
        this.outer = outer;
        Class<Hack> c = Hack.class;
    }
}
