package com.alipay.mobile.security.q.faceauth.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The face settings kept in the app's shared preferences: the server config, its version and the
 * sound switch (on by default).
 */
public class PreferenceHelper {
    private static final String PREF_NAME = "face_auth_pref";
    private static final String KEY_SERVER_CONFIG = "server_config";
    private static final String KEY_SERVER_CONFIG_VERSION = "server_config_version";
    private static final String KEY_SOUND_ENABLE = "sound_enable";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getServerConfig(Context context) {
        return prefs(context).getString(KEY_SERVER_CONFIG, "");
    }

    public static void setServerConfig(Context context, String config) {
        prefs(context).edit().putString(KEY_SERVER_CONFIG, config).apply();
    }

    public static String getServerConfigVersion(Context context) {
        return prefs(context).getString(KEY_SERVER_CONFIG_VERSION, "");
    }

    public static void setServerConfigVersion(Context context, String version) {
        prefs(context).edit().putString(KEY_SERVER_CONFIG_VERSION, version).apply();
    }

    public static boolean getSoundEnable(Context context) {
        return prefs(context).getBoolean(KEY_SOUND_ENABLE, true);
    }

    public static void setSoundEnable(Context context, boolean enable) {
        prefs(context).edit().putBoolean(KEY_SOUND_ENABLE, enable).apply();
    }
}
