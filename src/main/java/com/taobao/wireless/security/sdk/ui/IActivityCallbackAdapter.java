/*
 * Lets a caller implement only onVerifyResult: the final onResult forwards the status and result
 * map to it unchanged, and back-press notices are ignored unless onNotifyBackPressed is
 * overridden.
 */
package com.taobao.wireless.security.sdk.ui;

import com.norriria.android.hotspot.Hack;

import java.util.HashMap;

public abstract class IActivityCallbackAdapter implements VerifyActivity.IActivityCallback {
    public IActivityCallbackAdapter() {
        Class<Hack> hackClass = Hack.class;
    }

    public abstract void onVerifyResult(int i, HashMap<String, String> hashMap);

    public void onNotifyBackPressed() {
    }

    public final void onResult(int status, HashMap<String, String> resultMap) {
        onVerifyResult(status, resultMap);
    }
}
