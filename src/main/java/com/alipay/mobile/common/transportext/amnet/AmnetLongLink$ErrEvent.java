/*
 * Link event that keeps a text message next to the link and time held by its parent, and returns
 * it unchanged from information().
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$ErrEvent extends AmnetLongLink$Event {
    private String text;

    public AmnetLongLink$ErrEvent(AmnetLongLink$Link connection, long time, String text) {
        super(connection, time);
        this.text = text;
        Class<Hack> c = Hack.class;
    }

    public final String information() {
        return this.text;
    }
}
