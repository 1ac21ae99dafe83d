/*
 * Handles intents from the host app, one at a time, on IntentService's worker thread. An intent
 * with an "appinfo_parcelable" extra has its trigger, notify state, app id and key stored. For a
 * non-empty trigger it then stops NotificationService when push is disabled, or starts this app's
 * push service with the trigger and a new track code. Intents without that extra are dispatched by
 * action: an IPP call starts push, and a debug action shows a notification built from the intent's
 * NotifierInfo. Exceptions are logged instead of propagating.
 */
package com.alipay.pushsdk.push;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.pushsdk.AliPushAppInfo;
import com.alipay.pushsdk.AliPushInterface;
import com.alipay.pushsdk.data.NotifierInfo;
import com.alipay.pushsdk.push.trigger.TriggerEvent;
import com.alipay.pushsdk.util.NotificationHelper;
import com.alipay.pushsdk.util.PreferenceStore;
import com.alipay.pushsdk.util.log.LogUtil;
import com.nortenix.dex2jar2;

import java.util.UUID;

public class AppInfoRecvIntentService extends IntentService {

	public AppInfoRecvIntentService() {
		super("AppInfoRecvIntentService");
		logInfo("AppInfoRecvIntentService");
	}

	 public void onCreate() {

		 logInfo("AppInfoRecvIntentService onCreate");
		 super.onCreate();
	    }


	 public void onDestroy() {

		 logInfo("AppInfoRecvIntentService onDestroy");
		 super.onDestroy();
	    }


	private static final String logTag = LogUtil.makeLogTag(AppInfoRecvIntentService.class);

    /**
     * Adds the class name with no separator; callers whose message already holds the name, as
     * onCreate does, log it twice.
     */
    private static void logInfo(String msg) {
        LogUtil.d("AppInfoRecvIntentService" + msg);
    }
 	@Override
	protected void onHandleIntent(Intent intent) {
		dex2jar2.mark(dex2jar2.check() ? 1 : 0);
		try {

			LogUtil.init(this);

			LogUtil.d("onHandleIntent: enter...");

			if (intent != null) {
				AliPushAppInfo pushAppInfo = intent
						.getParcelableExtra("appinfo_parcelable");
				if (pushAppInfo != null) {
					String trigerEvent = pushAppInfo.getTrigger();

					// save current trigger event
					if (trigerEvent != null && trigerEvent.length() > 0) {
						PreferenceStore.getInstance(this).put("cur_triger", trigerEvent);
					}

					// save the notify setting state passed by the app
					String notifyState = pushAppInfo.getState();
					if (notifyState != null  && notifyState.length() > 0){
						PreferenceStore.getInstance(this).put("setting_notify_state", notifyState);
					}

					PushAppInfo appInfo = new PushAppInfo(this);
					String appid = pushAppInfo.getAppId();
					// Only non-empty values overwrite what PushAppInfo already holds; the same
					// applies to the key below.
					if (appid != null && appid.length() > 0) {
						appInfo.setAppId(appid);
					}

					String appkey = pushAppInfo.getAppkey();
					if (appkey != null && appkey.length() > 0) {
						appInfo.setAppKey(appkey);
					}
					NotificationPermissionChecker checker = new NotificationPermissionChecker(AppInfoRecvIntentService.this);

					// get trigerEvent description, for logger
					String trigerEventDesc = TriggerEvent.describeTrigger(pushAppInfo.getTrigger());
					// The same track code is logged here and handed to the started service, so
					// both sides of one trigger can be matched.
					String trackCode = buildTrackCode(trigerEventDesc);
					logInfo("handleInfofromApp trigerEvent=" + trigerEventDesc + " triggerTrackCode:" +
							trackCode + ", appId=" + appInfo.getAppId() + ", appkey="
							+ appInfo.getAppKey() + ", state="+checker.isPushEnabled());

					// trigger "0" sets the logger class given by the app
					if ("0".equals(trigerEvent)) {
						String loggerCls =  pushAppInfo.getLoggerCls();
						LogUtil.setLogger(loggerCls);
						LogUtil.saveLogger(this,loggerCls);
					}

					if (trigerEvent != null && trigerEvent.length() > 0) {
						boolean	pushSetting = new NotificationPermissionChecker(this).isPushEnabled();
						// When push is disabled, NotificationService is stopped; a failure to stop
						// is logged and does not end the handler.
						if (!pushSetting) {
							logInfo("onHandleIntent() pushSetting=" + pushSetting + " pushtrack:"+trackCode+" done");

							try{
								stopService(new Intent(this, NotificationService.class));
							}catch(Exception e){
								LogUtil.e(e);
							}

							LogUtil.d(3, logTag, "stopService is called.");
						} else {
							Intent serviceIntent = new Intent();
							StringBuilder sb = new StringBuilder();
									// The action is the package name plus
									// ".push.action.START_PUSHSERVICE", e.g.
									// "com.example.app.push.action.START_PUSHSERVICE"; setPackage
									// limits delivery to this app.
									sb.append(getApplicationContext().getPackageName()).
									append(".push.action.START_PUSHSERVICE");
									serviceIntent.setAction(sb.toString());
									serviceIntent.setPackage(getApplicationContext().getPackageName());
							// The new AliPushAppInfo carries only the trigger and track code; app
							// id, key and state are not forwarded.
							AliPushAppInfo aliPushAppInfo = new AliPushAppInfo();
							aliPushAppInfo
									.setTrigger(trigerEvent);
							aliPushAppInfo.setTriggerTrackCode(trackCode);
							Bundle bundle = new Bundle();
							bundle.putParcelable(
									"appinfo_parcelable",
									aliPushAppInfo);
							serviceIntent.putExtras(bundle);
							logInfo("start notification service with trigerEvent=" + trigerEvent +
			                        ", action=" + serviceIntent.getAction() + " pushtrack:" + trackCode);
							startService(serviceIntent);
						}
					} else {
						// Reached when the trigger is null or empty.
						logInfo("onHandleIntent() unknown trigger");
					}
				} else {
					logInfo("onHandleIntent() pushAppInfo is null.");
					String action = intent.getAction();
					// ipp call
					logInfo("onHandleIntent() action:"+action);
					// Actions are checked only when the app info extra is missing; the IPP call
					// returns right after starting push.
					if("org.rome.sdk.IPP_CALL".equals(action)){
						logInfo("onHandleIntent() ipp_call.");
						PushRuntime.prepare();

						AliPushInterface.startPush(this, "17");
						return;
					}
			        // debug only
					else if ("com.mpaas.alipay.debug".equals(action)) {

						// Outside debug mode the debug action is rejected with an error log.
						if (!LogUtil.DEBUG_ENABLE) {
							LogUtil.e("this action use on debug mode only");
							return;
						}

						// If the extra is absent, info is null and is passed on to
						// showNotification unchanged.
						NotifierInfo info = intent
								.getParcelableExtra("com.mpaas.alipay.debug");

						NotificationHelper	mHolder = new NotificationHelper(this);

						StringBuilder sb = new StringBuilder();
						sb.append(getPackageName()).append(".push.action.SHOW_NOTIFICATION");
						mHolder.showNotification(info, sb.toString());
					}

				}
			}
		} catch (Exception ex) {

			// Any exception from the handling above ends up here and is only logged.
			LogUtil.e(ex);
		}
	}

	/**
	 * Joins the description, the current time in milliseconds and a random UUID with no
	 * separators, e.g. description "X" at time 1234 gives "X1234" followed by the 36-character
	 * UUID.
	 */
	public static String buildTrackCode(String trigerEventDesc){
		StringBuilder  trackBuilder = (new StringBuilder()).append(trigerEventDesc).
				append(String.valueOf(System.currentTimeMillis())).
				append(UUID.randomUUID().toString());
		return trackBuilder.toString();
	}
}
