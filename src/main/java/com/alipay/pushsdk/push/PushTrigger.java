package com.alipay.pushsdk.push;

import android.content.Context;

import com.alipay.pushsdk.util.PreferenceStore;

/**
 * The trigger that last started push (saved as "cur_triger" by AppInfoRecvIntentService), sent
 * along with the registration.
 */
public class PushTrigger {

	private final Context context;

	public PushTrigger(Context context) {
		this.context = context;
	}

	public String build() {
		String trigger = PreferenceStore.getInstance(context).get("cur_triger");
		return trigger == null ? "" : trigger;
	}
}
