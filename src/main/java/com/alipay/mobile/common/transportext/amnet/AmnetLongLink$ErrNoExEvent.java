/*
 * Coded error event whose message is the numeric error, a " - " separator and the text, handled by
 * the run it inherits.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$ErrNoExEvent extends AmnetLongLink$ErrExEvent {
    final  AmnetLongLink outer;

    public AmnetLongLink$ErrNoExEvent(AmnetLongLink outer, AmnetLongLink$Link connection, long time, int err, String text, int code, String key) {
        super(outer, connection, time, String.valueOf(err) + " - " + text, code, key);
        this.outer = outer;
        Class<Hack> c = Hack.class;
    }
}
