/*
 * Static pass-throughs to the support library's runtime-permission helpers: one checks whether a
 * permission is granted for a context, and the other asks an activity to request permissions under
 * a request code.
 */
package com.norriria.android.phone.common.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class ContextCompatWrap {
    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }


    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
