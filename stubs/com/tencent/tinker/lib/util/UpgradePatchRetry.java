// Stand-in for Tencent Tinker (hot-patch SDK, not served by any registry): only the members this app calls.
package com.tencent.tinker.lib.util;

import android.content.Context;

public class UpgradePatchRetry {
    private static UpgradePatchRetry sInstance;
    private boolean retryEnable;

    private UpgradePatchRetry(Context context) {
    }

    public static synchronized UpgradePatchRetry getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UpgradePatchRetry(context);
        }
        return sInstance;
    }

    public void setRetryEnable(boolean enable) {
        retryEnable = enable;
    }
}
