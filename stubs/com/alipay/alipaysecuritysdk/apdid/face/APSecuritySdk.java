// Stand-in for the device-token security SDK under its apdid package name (outside code): the same SDK as
// com.alipay.apmobilesecuritysdk.face.APSecuritySdk, whose token, listener and stored install token it shares.
package com.alipay.alipaysecuritysdk.apdid.face;

import android.content.Context;

public class APSecuritySdk extends com.alipay.apmobilesecuritysdk.face.APSecuritySdk {
    private static APSecuritySdk instance;

    private APSecuritySdk(Context context) {
        super(context);
    }

    public static synchronized APSecuritySdk getInstance(Context context) {
        if (instance == null) {
            instance = new APSecuritySdk(context.getApplicationContext());
        }
        instance.attach(context);
        return instance;
    }
}
