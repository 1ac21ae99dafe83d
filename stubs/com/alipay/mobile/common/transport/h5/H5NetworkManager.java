/* Stand-in for the mPaaS transport's H5 request manager (com.alipay.mobile.common.transport.h5.H5NetworkManager, not served by
   any registry): made once per process for the context it is given. */
package com.alipay.mobile.common.transport.h5;

import android.content.Context;

public class H5NetworkManager {
    private final Context context;

    public H5NetworkManager(Context context) {
        this.context = context;
    }
}
