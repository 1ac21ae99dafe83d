package com.alipay.pushsdk.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.alipay.pushsdk.data.ConnectionConfig;
import com.alipay.pushsdk.data.NotifierInfo;
import com.alipay.pushsdk.util.log.LogUtil;

import org.json.JSONObject;

/**
 * Keeps the push server connection config and hands push messages on: as an intent with the
 * given action (extras push_msgkey and push_msgdata), or as a system notification that sends
 * that intent when tapped.
 */
public class NotificationHelper {

	private static final String LOGTAG = LogUtil.makeLogTag(NotificationHelper.class);
	private static final String CONFIG_PREF = "alipay_push_connection";
	private static final String CHANNEL_ID = "alipay_push";

	private final Context context;

	public NotificationHelper(Context context) {
		this.context = context;
	}

	public void saveConnectionConfig(ConnectionConfig config) {
		context.getSharedPreferences(CONFIG_PREF, Context.MODE_PRIVATE).edit()
				.putString("host", config.host)
				.putInt("port", config.port)
				.putInt("mode", config.mode)
				.apply();
	}

	/**
	 * The saved config; fields never saved keep ConnectionConfig's defaults.
	 */
	public ConnectionConfig getConnectionConfig() {
		SharedPreferences sp = context.getSharedPreferences(CONFIG_PREF, Context.MODE_PRIVATE);
		ConnectionConfig config = new ConnectionConfig();
		config.host = sp.getString("host", config.host);
		config.port = sp.getInt("port", config.port);
		config.mode = sp.getInt("mode", config.mode);
		return config;
	}

	/**
	 * Reads the keys written by NotifierInfo.toJson.
	 */
	public static NotifierInfo parseNotifierInfo(JSONObject json) {
		NotifierInfo info = new NotifierInfo();
		info.setMsgKey(json.optString("msgKey"));
		info.setMsgData(json.optString("msgData"));
		return info;
	}

	public void sendNotification(NotifierInfo info, String action) {
		LogUtil.d(3, LOGTAG, "sendNotification() action=" + action + ", key=" + info.getMsgKey());
		context.startService(buildIntent(info, action));
	}

	public void showNotification(NotifierInfo info, String action) {
		if (info == null) {
			return;
		}
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		PendingIntent contentIntent = PendingIntent.getService(context, info.getMsgKey().hashCode(), buildIntent(info, action),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon
				: android.R.drawable.stat_notify_chat;
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "push",
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(icon)
				.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
				.setContentText(info.getMsgData())
				.setContentIntent(contentIntent)
				.setAutoCancel(true)
				.setWhen(System.currentTimeMillis());
		nm.notify(info.getMsgKey().hashCode(), builder.build());
	}

	private Intent buildIntent(NotifierInfo info, String action) {
		Intent intent = new Intent(action);
		intent.setPackage(context.getPackageName());
		intent.putExtra("push_msgkey", info.getMsgKey());
		intent.putExtra("push_msgdata", info.getMsgData());
		return intent;
	}
}
