/*
 * Routes navigation. Deep links and web pages go through the shared router's Nav.from(context),
 * while toActivity starts an activity of this app by its class name.
 */
package com.norriria.android.phone.customer.account.common.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class Nav {
    public static final String PARAMS_ACTION_TYPE = "actionType";

    public static void toH5(final Context context, String url) {
        String options = "backBehavior=pop&showOptionMenu=false";
        // Every web page opens with this same fixed options string passed along with the URL.
        com.norriria.android.phone.common.service.Nav.from(context).toH5(url, options);
    }

    public static void toActivity(Context context, String actionTypePage) {
        toActivity(context, actionTypePage, null);
    }

    public static void toActivity(Context context, String actionTypePage, Bundle bundle) {
        // actionTypePage must be a fully qualified class name, because the component pairs it with
        // this app's package name.
        ComponentName destComponent = new ComponentName(context.getPackageName(), actionTypePage);
        Intent intent = new Intent();
        // NEW_TASK lets a context that is not an Activity start the activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(destComponent);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    public static boolean to(Context context, String url) {
        // Null or empty URLs return false without calling the router; otherwise the router's
        // result is passed back.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return com.norriria.android.phone.common.service.Nav.from(context).toUri(url);
    }

    public static boolean to(Context context, Bundle bundle, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return com.norriria.android.phone.common.service.Nav.from(context).withExtras(bundle).toUri(url);
    }
}
