package com.alipay.mobile.nebulacore.core;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulacore.util.H5Utils;

/**
 * Prepares the launch params of an app page: a relative "url" of an offline app is resolved
 * against its "onlineHost".
 */
public class H5AppManager {
    public static final String TAG = "H5AppManager";

    public static void setupPage(Bundle params) {
        if (params == null) {
            return;
        }
        String url = H5Utils.getString(params, "url");
        String onlineHost = H5Utils.getString(params, "onlineHost");
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(onlineHost) || url.contains("://")) {
            return;
        }
        String host = onlineHost.endsWith("/") ? onlineHost : onlineHost + "/";
        String path = url.startsWith("/") ? url.substring(1) : url;
        params.putString("url", host + path);
        H5Log.d(TAG, "setupPage url " + params.getString("url"));
    }
}
