/*
 * Base event that pairs a time, passed up to the parent event, with the link it concerns; handlers
 * get that link back from whose().
 */
package com.alipay.mobile.common.transportext.amnet;

import com.norriria.android.hotspot.Hack;

class AmnetLongLink$Event extends AmnetObj$Event {
    private AmnetLongLink$Link connection;

    public AmnetLongLink$Event(AmnetLongLink$Link connection, long time) {
        super(time);
        this.connection = connection;
        Class<Hack> c = Hack.class;
    }

    public final AmnetLongLink$Link whose() {
        return this.connection;
    }
}
