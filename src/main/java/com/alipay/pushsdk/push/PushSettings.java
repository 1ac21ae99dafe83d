package com.alipay.pushsdk.push;

import android.content.Context;

import com.alipay.pushsdk.util.PreferenceStore;

/**
 * The push switch the app sets with AliPushInterface.setPushState: "0" turns push off, any other
 * or no value leaves it on.
 */
public class PushSettings {

	private final Context context;

	public PushSettings(Context context) {
		this.context = context;
	}

	public boolean isEnabled() {
		return !"0".equals(PreferenceStore.getInstance(context).get("setting_notify_state"));
	}
}
