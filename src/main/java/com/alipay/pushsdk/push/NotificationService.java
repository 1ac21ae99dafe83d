package com.alipay.pushsdk.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.alipay.pushsdk.util.log.LogUtil;

/**
 * The push service. "<pkg>.push.action.START_PUSHSERVICE" connects the push client (once);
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
			new Thread(new Runnable() {
				@Override
				public void run() {
					pushCore.connect();
				}
			}, "push-connect").start();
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
