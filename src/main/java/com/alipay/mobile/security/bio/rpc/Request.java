/*
 * Base for upload requests that carries a type code meant to be one of the three TYPE_ constants.
 * It is TYPE_UP_IMAGE until setType changes it.
 */
package com.alipay.mobile.security.bio.rpc;

import com.norriria.android.hotspot.Hack;

public abstract class Request {
    public static final int TYPE_UP_CONFIG = 0;
    public static final int TYPE_UP_IMAGE = 1;
    public static final int TYPE_UP_BEHAVE = 2;

    private int type = TYPE_UP_IMAGE;  // 默认为上图片

    public Request() {
        Class<Hack> hackClass = Hack.class;
    }

    public int getType() {
        return type;
    }

    /**
     * Stores any int without checking it against the TYPE_ constants.
     */
    public void setType(int type) {
        this.type = type;
    }
}
