package com.alipay.pushsdk.push;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Whether the app may post notifications, and whether push is wanted at all (that plus the
 * app's push switch).
 */
public class NotificationPermissionChecker {

	private final Context context;

	public NotificationPermissionChecker(Context context) {
		this.context = context;
	}

	public boolean isEnabled() {
		return NotificationManagerCompat.from(context).areNotificationsEnabled();
	}

	public boolean isPushEnabled() {
		return isEnabled() && new PushSettings(context).isEnabled();
	}
}
