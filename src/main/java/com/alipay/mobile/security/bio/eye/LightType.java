/*
 * Light level with codes LOW 1 and OK 0; NOMAL, code -1, is EyeFrame's starting value.
 */
package com.alipay.mobile.security.bio.eye;

import com.norriria.android.hotspot.Hack;

public enum LightType {
    LOW(1), OK(0), NOMAL(-1);
    int code = -1;

    LightType(int code) {
        Class<Hack> hack = Hack.class;

        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
