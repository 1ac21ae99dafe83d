/*
 * Stores a name string and an integer quality under fixed keys in a private SharedPreferences
 * file, and reads them back as a string map.
 */
package com.alipay.flab.flabar;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class PreferencesService {

    private Context           context;

    public PreferencesService(Context context) {
        this.context = context;
    }

    public void save(String userInfo, Integer userLevel) {
        SharedPreferences preferences = context.getSharedPreferences("matan",
            Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("name", userInfo);
        // userLevel is unboxed here.
        editor.putInt("quality", userLevel);
        // commit writes synchronously before returning.
        editor.commit();
    }

    public Map<String, String> getPerferences() {
        Map<String, String> params = new HashMap<String, String>();
        SharedPreferences preferences = context.getSharedPreferences("matan",
            Context.MODE_PRIVATE);
        // Missing values come back as "" for name and "0" for quality.
        params.put("name", preferences.getString("name", ""));
        params.put("quality", String.valueOf(preferences.getInt("quality", 0)));
        return params;
    }
}
