package com.norriria.android.phone.common.service.h5NavHooker;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.ServiceManager;

import java.util.HashMap;

public abstract class Redirector {
    public final static String TAG = "Redirector";
    private HashMap<String, RedirectResolver> mRedirectMap;

    public Redirector() {
        // createMap runs inside this constructor, before subclass field initializers, so
        // implementations must not depend on their own instance fields.
        mRedirectMap = createMap();
    }

    public abstract HashMap<String, RedirectResolver> createMap();

    public boolean redirect(Context context, Uri uri) {
        // Query and fragment are left out of the key; a uri without a host or a path puts the text
        // "null" into the key, because string concatenation turns null into that text.
        String key = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
        // A linear scan with exact, case-sensitive comparison, which gives the same result as a
        // lookup by key.
        for (String k : mRedirectMap.keySet()) {
            if (TextUtils.equals(k, key)) {
                Log.d(TAG, "match key: " + k);
                return mRedirectMap.get(k).resolve(context, uri);
            }
        }
        return false;
    }

    public boolean tryJumpToH5(Context context, String configKey, Uri uri, String url) {
        Log.d(TAG, "tryJumpToH5 url: " + url);
        //configKey不为空：以设置优先
        if (!TextUtils.isEmpty(configKey)) {
            // Needs a ConfigService registered under its class name; only a config value of
            // exactly "1" blocks the jump.
            boolean configResult = TextUtils.equals(((ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName())).getConfig(configKey), "1");
            if (configResult) {
                Log.d(TAG, configKey + "=1, so don't jump to H5");
                return false;
            }
        }
        if (uri != null) {
            //如果有 jumpNative = 1，那么以jumpNative优先
            String jumpNativeQuery = uri.getQueryParameter("jumpNative");
            // For example, a detail link with query id=7&jumpNative=1 returns false here, so
            // H5NavHooker tries the next redirector or lets navigation continue.
            if (TextUtils.equals(jumpNativeQuery, "1")) {
                Log.d(TAG, "jumpNative=1, so don't jump to H5");
                return false;
            }
        }

        // The result comes straight from Nav.toUri, so false also covers a navigation that could
        // not be started.
        if (Nav.from(context).toUri(url)) {
            Log.d(TAG, "jumpToH5 succeed");
            return true;
        } else {
            Log.d(TAG, "jumpToH5 failed");
            return false;
        }
    }
}
