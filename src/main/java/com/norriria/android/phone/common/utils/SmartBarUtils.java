/*
 * Reports whether a smart bar is present by reflectively calling a static Build.hasSmartBar
 * method, falling back to matching the Build.DEVICE name.
 */
package com.norriria.android.phone.common.utils;

import android.os.Build;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.lang.reflect.Method;

/**
 * Description: 多任务按钮兼容的tools
 */
public class SmartBarUtils {

    private static final String TAG = "SmartBarUtils";
    
    public static boolean hasSmartBar() {
        try {
            Method method = Class.forName("android.os.Build").getMethod("hasSmartBar");
            // A static method needs no receiver, so null is passed.
            return (Boolean) method.invoke(null);
        } catch (Exception e) {
            // Any failure, such as the method being absent, is only logged, so the device-name
            // check below runs.
            LoggerFactory.getTraceLogger().warn(TAG, e);
        }

        // try to find an alternative, if we didn't find the official method
        if ((Build.DEVICE.equals("mx2"))) {
            return true;
        } else {
            return ((Build.DEVICE.equals("mx")) || (Build.DEVICE.equals("m9"))) ? false : false;
        }
    }
}
