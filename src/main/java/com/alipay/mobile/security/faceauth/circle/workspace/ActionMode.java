/*
 * Declares three mode constants that carry no fields or behavior.
 */
package com.alipay.mobile.security.faceauth.circle.workspace;

import com.norriria.android.hotspot.Hack;

public enum ActionMode {
    ONLYFACE, //只有人脸
    SELFFACE, //自己的人脸
    FPPFACE;

    ActionMode() {
        Class<Hack> hack = Hack.class;
    }
}
