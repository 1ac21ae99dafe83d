package com.norriria.android.phone.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences file with one pending editor: put and remove calls are kept until commit().
 */
public class APSharedPreferences {
    private final SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;

    public APSharedPreferences(Context context, String name, int flag) {
        mPreferences = context.getSharedPreferences(name, flag);
    }

    private SharedPreferences.Editor editor() {
        if (mEditor == null) {
            mEditor = mPreferences.edit();
        }
        return mEditor;
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public APSharedPreferences putString(String key, String value) {
        editor().putString(key, value);
        return this;
    }

    public APSharedPreferences putBoolean(String key, boolean value) {
        editor().putBoolean(key, value);
        return this;
    }

    public APSharedPreferences remove(String key) {
        editor().remove(key);
        return this;
    }

    public boolean commit() {
        if (mEditor == null) {
            return true;
        }
        boolean result = mEditor.commit();
        mEditor = null;
        return result;
    }
}
