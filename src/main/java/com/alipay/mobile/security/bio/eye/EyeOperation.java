/*
 * Chooses the capture mode; setEyeOperation treats anything but ENROLLMENT as verification.
 */
package com.alipay.mobile.security.bio.eye;

import com.norriria.android.hotspot.Hack;

public enum EyeOperation {
    /**
     * 注册
     */
    ENROLLMENT,
    /**
     * 认证
     */
    VERIFICATIO;

    EyeOperation() {
        Class<Hack> hack = Hack.class;

    }
}
