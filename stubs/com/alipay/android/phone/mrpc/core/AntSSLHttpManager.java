// Stand-in for the mPaaS mrpc core (com.alipay.android.phone.mrpc.core): the transport over the vendor's
// national-crypto SSL stack. That stack is not available here, so this carries requests like HttpManager
// (the JDK's TLS).
package com.alipay.android.phone.mrpc.core;

import android.content.Context;

public class AntSSLHttpManager extends HttpManager {
    private static AntSSLHttpManager sInstance;

    protected AntSSLHttpManager(Context context) {
        super(context);
    }

    public static synchronized AntSSLHttpManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AntSSLHttpManager(context == null ? null : context.getApplicationContext());
        }
        return sInstance;
    }
}
