package com.alipay.pushsdk.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.alipay.pushsdk.AliPushAppInfo;
import com.alipay.pushsdk.push.trigger.TriggerEvent;
import com.alipay.pushsdk.push.trigger.TriggerFactory;
import com.alipay.pushsdk.util.log.LogUtil;

/**
 * The push service. "<pkg>.push.action.START_PUSHSERVICE" runs the trigger it carries (connect,
 * reconnect or heartbeat, see TriggerFactory) when there is network and push is on;
 * "<pkg>.push.action.SHOW_NOTIFICATION" hands a received message to the app as
 * "<pkg>.push.action.MESSAGE_RECEIVED" with the same extras.
 */
public class NotificationService extends Service {

	public static final String LOGTAG = LogUtil.makeLogTag(NotificationService.class);

	private final TaskCounter taskCounter = new TaskCounter(this);
	private PushCore pushCore;

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.init(this);
		pushCore = new PushCore(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent == null ? null : intent.getAction();
		LogUtil.d(3, LOGTAG, "onStartCommand action=" + action);
		if ((getPackageName() + ".push.action.START_PUSHSERVICE").equals(action)) {
			AliPushAppInfo appInfo = intent.getParcelableExtra("appinfo_parcelable");
			final TriggerEvent trigger = appInfo == null ? null
					: TriggerFactory.createTrigger(pushCore, appInfo.getTrigger(), appInfo.getTriggerTrackCode());
			if (trigger != null) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						trigger.executeIfAllowed();
					}
				}, "push-connect").start();
			}
		} else if ((getPackageName() + ".push.action.SHOW_NOTIFICATION").equals(action)) {
			Intent msg = new Intent(getPackageName() + ".push.action.MESSAGE_RECEIVED");
			msg.setPackage(getPackageName());
			msg.putExtras(intent);
			startService(msg);
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		pushCore.disconnect();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public TaskCounter getTaskCounter() {
		return taskCounter;
	}

	public Context getContext() {
		return this;
	}
}
