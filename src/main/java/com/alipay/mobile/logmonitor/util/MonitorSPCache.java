package com.alipay.mobile.logmonitor.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * The monitor's shared preferences, in the app's context.
 */
public class MonitorSPCache {
    private static MonitorSPCache INSTANCE;
    private final String name;

    protected MonitorSPCache(String name) {
        this.name = name;
    }

    public static synchronized MonitorSPCache getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MonitorSPCache("monitor_sp_cache");
        }
        return INSTANCE;
    }

    public SharedPreferences getEntity() {
        return LoggerFactory.getLogContext().getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public SharedPreferences.Editor getEditor() {
        return getEntity().edit();
    }

    public int getInt(String key, int defValue) {
        return getEntity().getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return getEntity().getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return getEntity().getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getEntity().getBoolean(key, defValue);
    }

    public boolean putIntCommit(String key, int value) {
        return getEditor().putInt(key, value).commit();
    }

    public boolean putLongCommit(String key, long value) {
        return getEditor().putLong(key, value).commit();
    }

    public void putLongApply(String key, long value) {
        getEditor().putLong(key, value).apply();
    }

    public boolean putStringCommit(String key, String value) {
        return getEditor().putString(key, value).commit();
    }

    public boolean putBooleanCommit(String key, boolean value) {
        return getEditor().putBoolean(key, value).commit();
    }

    public boolean removeCommit(String key) {
        return getEditor().remove(key).commit();
    }
}
