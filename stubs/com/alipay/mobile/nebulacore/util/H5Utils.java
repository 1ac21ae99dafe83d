/* Stand-in for the Nebula H5 container core (outside code, no registry serves it): written from its callers. */
package com.alipay.mobile.nebulacore.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.ut.device.UTDevice;

import java.util.Set;

/** Typed reads of launch params (Bundle) and bridge params (JSONObject), plus small helpers. */
public class H5Utils {
    public static final String TAG = "H5Utils";
    private static Handler sMainHandler;

    public static String getString(Bundle bundle, String key) {
        return getString(bundle, key, "");
    }

    public static String getString(Bundle bundle, String key, String fallback) {
        if (bundle == null || key == null || !bundle.containsKey(key)) {
            return fallback;
        }
        Object value = bundle.get(key);
        return value instanceof String ? (String) value : fallback;
    }

    public static boolean getBoolean(Bundle bundle, String key, boolean fallback) {
        if (bundle == null || key == null) {
            return fallback;
        }
        Object value = bundle.get(key);
        return value instanceof Boolean ? (Boolean) value : fallback;
    }

    public static int getInt(Bundle bundle, String key) {
        return getInt(bundle, key, 0);
    }

    public static int getInt(Bundle bundle, String key, int fallback) {
        if (bundle == null || key == null) {
            return fallback;
        }
        Object value = bundle.get(key);
        return value instanceof Integer ? (Integer) value : fallback;
    }

    public static long getLong(Bundle bundle, String key) {
        return getLong(bundle, key, 0L);
    }

    public static long getLong(Bundle bundle, String key, long fallback) {
        if (bundle == null || key == null) {
            return fallback;
        }
        Object value = bundle.get(key);
        return value instanceof Long ? (Long) value : value instanceof Integer ? (Integer) value : fallback;
    }

    public static String getString(JSONObject json, String key) {
        return getString(json, key, "");
    }

    public static String getString(JSONObject json, String key, String fallback) {
        if (json == null || key == null || !json.containsKey(key)) {
            return fallback;
        }
        Object value = json.get(key);
        return value instanceof String ? (String) value : fallback;
    }

    public static boolean getBoolean(JSONObject json, String key, boolean fallback) {
        if (json == null || key == null) {
            return fallback;
        }
        Object value = json.get(key);
        return value instanceof Boolean ? (Boolean) value : fallback;
    }

    public static int getInt(JSONObject json, String key) {
        return getInt(json, key, 0);
    }

    public static int getInt(JSONObject json, String key, int fallback) {
        if (json == null || key == null) {
            return fallback;
        }
        Object value = json.get(key);
        return value instanceof Number ? ((Number) value).intValue() : fallback;
    }

    public static long getLong(JSONObject json, String key) {
        return getLong(json, key, 0L);
    }

    public static long getLong(JSONObject json, String key, long fallback) {
        if (json == null || key == null) {
            return fallback;
        }
        Object value = json.get(key);
        return value instanceof Number ? ((Number) value).longValue() : fallback;
    }

    public static JSONObject getJSONObject(JSONObject json, String key, JSONObject fallback) {
        if (json == null || key == null) {
            return fallback;
        }
        Object value = json.get(key);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        if (value instanceof String) {
            JSONObject parsed = parseObject((String) value);
            return parsed != null ? parsed : fallback;
        }
        return fallback;
    }

    public static JSONArray getJSONArray(JSONObject json, String key, JSONArray fallback) {
        if (json == null || key == null) {
            return fallback;
        }
        Object value = json.get(key);
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        if (value instanceof String) {
            JSONArray parsed = parseArray((String) value);
            return parsed != null ? parsed : fallback;
        }
        return fallback;
    }

    /** The value under key when it has the fallback's type, else the fallback. */
    @SuppressWarnings("unchecked")
    public static <T> T getValue(JSONObject json, String key, T fallback) {
        if (json == null || key == null || fallback == null) {
            return fallback;
        }
        Object value = json.get(key);
        return value != null && fallback.getClass().isInstance(value) ? (T) value : fallback;
    }

    public static JSONObject parseObject(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return JSON.parseObject(text);
        } catch (Exception e) {
            H5Log.e(TAG, "parseObject", e);
            return null;
        }
    }

    public static JSONArray parseArray(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return JSON.parseArray(text);
        } catch (Exception e) {
            H5Log.e(TAG, "parseArray", e);
            return null;
        }
    }

    /** Puts the json values into the bundle (a new one when null) with their plain types. */
    public static Bundle toBundle(Bundle bundle, JSONObject json) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (json == null) {
            return bundle;
        }
        for (String key : json.keySet()) {
            Object value = json.get(key);
            if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Number) {
                bundle.putDouble(key, ((Number) value).doubleValue());
            } else if (value != null) {
                bundle.putString(key, JSON.toJSONString(value));
            }
        }
        return bundle;
    }

    public static JSONObject toJSONObject(Bundle bundle) {
        JSONObject json = new JSONObject();
        if (bundle == null) {
            return json;
        }
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            json.put(key, bundle.get(key));
        }
        return json;
    }

    private static synchronized Handler mainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    public static void runOnMain(Runnable runnable) {
        runOnMain(runnable, 0);
    }

    public static void runOnMain(Runnable runnable, long delay) {
        mainHandler().postDelayed(runnable, delay);
    }

    public static Handler runOnMainHandler(Runnable runnable, long delay) {
        Handler handler = mainHandler();
        handler.postDelayed(runnable, delay);
        return handler;
    }

    /** "wifi", "2g"/"3g"/"4g" style name of the active network, "fail" when offline. */
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "fail";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            return TextUtils.isEmpty(info.getSubtypeName()) ? "unknown" : info.getSubtypeName().toLowerCase();
        } catch (Exception e) {
            return "unknown";
        }
    }

    /** The device id pages get as "did": the device's utdid. */
    public static String getDid() {
        return H5Environment.getContext() == null ? null : UTDevice.getUtdid(H5Environment.getContext());
    }

    public static String getConfigString(Context context, String key) {
        return H5Environment.getConfig(key);
    }

    public static boolean getConfigBoolean(Context context, String key) {
        String value = getConfigString(context, key);
        return "true".equalsIgnoreCase(value) || "YES".equalsIgnoreCase(value);
    }

    /** Resolves url against the referring page (or the "onlineHost" param when there is none). */
    public static String getAbsoluteUrl(String referUrl, String url, Bundle params) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        if (!TextUtils.isEmpty(uri.getScheme())) {
            return url;
        }
        String base = referUrl;
        if (TextUtils.isEmpty(base)) {
            base = getString(params, "onlineHost", null);
        }
        if (TextUtils.isEmpty(base)) {
            return url;
        }
        try {
            return new java.net.URI(base).resolve(url).toString();
        } catch (Exception e) {
            H5Log.e(TAG, "getAbsoluteUrl", e);
            return url;
        }
    }
}
