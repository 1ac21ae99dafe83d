/*
 * Error event whose text starts with the numeric error; for example, err 5 and text "x" give "5 -
 * x".
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$ErrNoEvent extends AmnetLongLink$ErrEvent {
    public AmnetLongLink$ErrNoEvent(AmnetLongLink$Link connection, long time, int err, String text) {
        super(connection, time, String.valueOf(err) + " - " + text);
        Class<Hack> c = Hack.class;
    }
}
