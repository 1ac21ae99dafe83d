/*
 * Eye distance state with codes 0 to 3 for OK, FAR, CLOSE and NOEYE, and -1 for NOMAL, EyeFrame's
 * starting value.
 */
package com.alipay.mobile.security.bio.eye;

import com.norriria.android.hotspot.Hack;

public enum EyeType {
    /**
     * 没有识/NOEYE
     */
    NOEYE(3),
    /**
     * 太近/CLOSE
     */
    CLOSE(2),
    /**
     * 太远/FAR
     */
    FAR(1),
    /**
     * OK
     */
    OK(0),
    /**
     * 初始状态
     */
    NOMAL(-1);

    int code = -1;

    EyeType(int code) {
        Class<Hack> hack = Hack.class;

        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
