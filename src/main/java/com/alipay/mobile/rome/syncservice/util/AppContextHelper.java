package com.alipay.mobile.rome.syncservice.util;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * The application context for the sync service and its callers; taken from the framework's
 * launcher agent the first time it is asked for.
 */
public class AppContextHelper {
    public static Context mContext = getApplicationContext();

    public static Context getApplicationContext() {
        if (mContext == null) {
            mContext = LauncherApplicationAgent.getInstance().getApplicationContext();
        }
        return mContext;
    }

    public static void setApplicationContext(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
    }
}
