package com.norriria.android.bankstatement.utils;

import android.os.Build;

/**
 * Reads SDK_INT once at class load for version checks such as SystemUtil's.
 */
public class SystemInfo {
    public static final int apiVersion;

    static {
        apiVersion = Build.VERSION.SDK_INT;
    }
}
