/* Stand-in for the quick-pay SDK's resource lookup (com.alipay.android.app.util.ResUtils, not served by any registry): finds a
   resource of the running application by type and name; 0 when it has none. */
package com.alipay.android.app.util;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class ResUtils {
    public static int getDrawableId(String name) {
        return getResourceId(name, "drawable");
    }

    public static int getStringId(String name) {
        return getResourceId(name, "string");
    }

    public static int getLayoutId(String name) {
        return getResourceId(name, "layout");
    }

    public static int getId(String name) {
        return getResourceId(name, "id");
    }

    private static int getResourceId(String name, String type) {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
