/*
 * Looks up a configuration value by name in H5DefaultConfig's static switch map, returning null
 * when the name is absent.
 */
package com.alipay.mobile.nebulauc.util;

import android.text.TextUtils;

import com.alipay.mobile.nebula.util.H5Log;

public class H5ConfigUtil {

	public static final String TAG = "H5ConfigUtil";
    public static String getConfig(String name) {
    	String result = null;
        // The condition tests a literal null, so this branch runs on every call.
        if (TextUtils.isEmpty(null)) {
            // get config from local map;
            if (H5DefaultConfig.sSwitchMap.containsKey(name)) {
                result = H5DefaultConfig.sSwitchMap.get(name);
            }
            H5Log.e(TAG, "failed to get config value for " + name);
        }
        return result;
    }
}
