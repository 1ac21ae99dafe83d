/*
 * Lists four ways a task can end, each holding the lowercase string in value that matches the
 * options given for BisBehavCommon's invtp.
 */
package com.alipay.mobile.security.bio.behavior;

import com.norriria.android.hotspot.Hack;

public enum InvokeType {
    INTERRUPT("interrupt"), TIMEOUT("timeout"), NORMAL("normal"), FAIL("fail");

    public String value;

    InvokeType(String value) {
        this.value = value;
        Class<Hack> hackClass = Hack.class;
    }
}
