// Stand-in for the mPaaS logging SDK's NetUtil (outside code): the active network's type name.
package com.alipay.mobile.common.logging.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {
    /** "WIFI", "MOBILE" ... (the type name of the active network), or "NONE". */
    public static String getNetworkTypeOptimized(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }
}
