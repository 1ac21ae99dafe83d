/*
 * Static helpers that open pages either by explicit activity class name within the app's own
 * package, or by URL through the service-layer navigator. The URL methods refuse a null or empty
 * URL and return false without navigating.
 */
package com.norriria.android.phone.common.component.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * 页面跳转类
 *
 */
public class Nav {
    public static final String PARAMS_ACTION_TYPE = "actionType";

    public static void toH5(Context context, String url) {
        // The same fixed option string is passed for every H5 page opened this way.
        com.norriria.android.phone.common.service.Nav.from(context)
                .toH5(url, "backBehavior=pop&showOptionMenu=false");
    }

    public static void toActivity(Context context, String className) {
        toActivity(context, className, null);
    }

    public static void toActivity(Context context, String className, Bundle bundle) {
        ComponentName componentName = new ComponentName(context.getPackageName(),
                className);

        Intent intent = new Intent();
        // Android refuses to start an activity from a non-Activity context unless
        // FLAG_ACTIVITY_NEW_TASK is set, so this flag lets any context be passed here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(componentName);
        if (null != bundle) {
            intent.putExtras(bundle);
        }

        context.startActivity(intent);
    }

    public static boolean to(Context context, String url) {
        if (TextUtils.isEmpty(url)) return false;
        // For a non-empty URL, returns the navigator's own result.
        return com.norriria.android.phone.common.service.Nav.from(context).toUri(url);
    }

    public static boolean to(Context context, Bundle extras, String url) {
        if (TextUtils.isEmpty(url)) return false;
        return com.norriria.android.phone.common.service.Nav.from(context).withExtras(extras).toUri(url);
    }
}
