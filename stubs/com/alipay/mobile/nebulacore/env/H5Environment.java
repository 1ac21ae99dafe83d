/* Stand-in for the Nebula H5 container core (outside code, no registry serves it): written from its callers. */
package com.alipay.mobile.nebulacore.env;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.alipay.mobile.h5container.api.H5Context;
import com.alipay.mobile.h5container.service.UcService;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebulacore.manager.H5ProviderManagerImpl;

import java.util.concurrent.atomic.AtomicInteger;

public class H5Environment {
    private static Context sContext;
    private static final AtomicInteger SESSION_SEQ = new AtomicInteger();

    public static void setContext(Context context) {
        sContext = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }

    public static Resources getResources() {
        return sContext.getResources();
    }

    public static void startActivity(H5Context context, Intent intent) {
        Context ctx = context != null && context.getContext() != null ? context.getContext() : sContext;
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    /**
     * The session of a page without an app id: the one named in its params, else a new one, which
     * is written into the params so the page joins the same session.
     */
    public static String getSessionId(H5Context context, Bundle params) {
        String id = params == null ? null : params.getString("sessionId");
        if (id == null || id.length() == 0) {
            id = "h5session_" + SESSION_SEQ.incrementAndGet();
            if (params != null) {
                params.putString("sessionId", id);
            }
        }
        return id;
    }

    public static String getConfig(String key) {
        H5ConfigProvider provider = (H5ConfigProvider) H5ProviderManagerImpl.getInstance().getProvider(H5ConfigProvider.class.getName());
        return provider == null ? null : provider.getConfig(key);
    }

    /** No UC engine ships with this build: pages use the system WebView. */
    public static UcService getUcService() {
        return null;
    }
}
