/*
 * Static checks that report whether the device looks rooted, by probing for an su binary, or looks
 * like an emulator, from device identifiers and the build product name.
 */
package com.alipay.rdssecuritysdk.impl;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.alipay.rdssecuritysdk.util.CommonUtils;

import java.io.File;

public class EnvInfoCollector {

    /**
     * Checks the five directories in order and stops at the first su file found; an exception from
     * the file checks counts as not rooted.
     */
    public static boolean isRooted() {
        String binPath = "/system/bin/";
        String xBinPath = "/system/xbin/";
        String sbinPath = "/system/sbin/";
        String sbinPath2 = "/sbin/";
        String vendorPath = "/vendor/bin/";
        String[] pathArr = { binPath, xBinPath, sbinPath, sbinPath2, vendorPath };

        try {
            for (int i = 0; i < pathArr.length; i++) {
                File f = new File(pathArr[i] + "su");
                if (f != null && f.exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isEmulator(Context context) {
        boolean ret = false;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Any one signal is enough: a device ID accepted by CommonUtils.isZero, a blank
        // ANDROID_ID, or a product of "google_sdk" or "sdk". A null TelephonyManager skips only
        // the first test.
        if ((tm != null && CommonUtils.isZero(tm.getDeviceId()))
                || CommonUtils.isBlank(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID))
                || "google_sdk".equals(Build.PRODUCT)
                || "sdk".equals(Build.PRODUCT)
        ) {
            ret = true;
        }

        return ret;
    }
}
