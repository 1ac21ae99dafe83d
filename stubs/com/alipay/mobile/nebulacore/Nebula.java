/* Stand-in for the Nebula H5 container core (outside code, no registry serves it): written from its callers. */
package com.alipay.mobile.nebulacore;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulacore.api.NebulaService;
import com.alipay.mobile.nebulacore.core.NebulaServiceImpl;
import com.alipay.mobile.nebulacore.manager.H5ProviderManagerImpl;
import com.alipay.mobile.nebulacore.util.H5Utils;

/** Entry of the container: the one service and the provider registry. */
public class Nebula {
    public static boolean DEBUG = false;
    private static NebulaService sService;

    /** The application the service belongs to. */
    private static Object sApplication;

    /** One service per application: a new application (as each test starts) gets a new one. */
    public static synchronized NebulaService getService() {
        Object app = null;
        try {
            app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            app = null;
        }
        if (sService == null || sApplication != app) {
            sService = new NebulaServiceImpl();
            sApplication = app;
        }
        return sService;
    }

    public static H5ProviderManagerImpl getProviderManager() {
        return H5ProviderManagerImpl.getInstance();
    }

    /** Copies the query parameters of the url's "__webview_options__" value into the params. */
    public static void parseMagicOptions(Bundle params, String tag) {
        String url = H5Utils.getString(params, "url");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            String options = Uri.parse(url).getQueryParameter("__webview_options__");
            if (TextUtils.isEmpty(options)) {
                return;
            }
            Uri optUri = Uri.parse("h5://options/?" + options);
            for (String key : optUri.getQueryParameterNames()) {
                params.putString(key, optUri.getQueryParameter(key));
            }
        } catch (Exception e) {
            H5Log.e(tag, "parseMagicOptions", e);
        }
    }

    public static boolean isDelayRender(Bundle params) {
        return H5Utils.getBoolean(params, "delayRender", false);
    }
}
