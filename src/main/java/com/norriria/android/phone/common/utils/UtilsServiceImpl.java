/*
 * Permission helpers that forward to ContextCompatWrap; hasPermission turns the raw check result
 * into a boolean.
 */
package com.norriria.android.phone.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 提供权限相关的工具方法
 *
 */
public class UtilsServiceImpl {

    /**
     * 检查权限
     */
    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompatWrap.checkSelfPermission(context, permission);
    }


    /**
     * 申请权限
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ContextCompatWrap.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * True only when the check returns PackageManager.PERMISSION_GRANTED, and false for any other
     * result. It only reads the current grant and never requests a permission.
     */
    public static boolean hasPermission(Context context, String permission) {
        int permissionCheck = UtilsServiceImpl.checkSelfPermission(context, permission);
        boolean mayRequestPermission = true;
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            mayRequestPermission = true;
        } else {
            mayRequestPermission = false;
        }
        return mayRequestPermission;
    }
}
