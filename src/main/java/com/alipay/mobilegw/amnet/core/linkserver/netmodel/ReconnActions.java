/*
 * Defines two reconnect actions with fixed int codes, exposed through Wire's ProtoEnum for
 * protobuf encoding.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.norriria.android.hotspot.Hack;
import com.squareup.wire.ProtoEnum;

public enum ReconnActions implements ProtoEnum {

    REINIT(0), RESETUPSETQ(1);

    private final int value;

    private ReconnActions(int value) {
        this.value = value;
        // loads the Hack class
        Class<Hack> hack = Hack.class;
    }

    /**
     * Returns the protobuf wire code, for example 1 for RESETUPSETQ.
     */
    public final int getValue() {
        return this.value;
    }
}
