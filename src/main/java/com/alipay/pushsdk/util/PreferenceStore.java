package com.alipay.pushsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value settings of the push SDK, kept in SharedPreferences.
 */
public final class PreferenceStore {

	private static final String PREF_NAME = "alipay_push_preferences";
	private final SharedPreferences prefs;

	private PreferenceStore(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static PreferenceStore getInstance(Context context) {
		return new PreferenceStore(context);
	}

	public String get(String key) {
		return prefs.getString(key, "");
	}

	public void put(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}

	public String getString(String key) {
		return get(key);
	}

	public void putString(String key, String value) {
		put(key, value);
	}
}
