/*
 * Packs push requests into an AliPushAppInfo or NotifierInfo parcelable and delivers it by
 * starting AppInfoRecvIntentService with an explicit Intent. The public methods differ only in the
 * fields and trigger code they set. All of them go through startAppInfoService except the
 * test-message path, which uses its own action and extra key. The app ID comes from the manifest
 * meta-data ALIPUSH_APPID: both register methods quit silently without it, while other requests
 * are sent without one.
 */
package com.alipay.pushsdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.pushsdk.data.NotifierInfo;
import com.alipay.pushsdk.push.AppInfoRecvIntentService;
import com.alipay.pushsdk.util.log.LogUtil;
import com.nortenix.dex2jar2;

public final class PushServiceLauncher {
	
	private static final String logTag = LogUtil.makeLogTag(PushServiceLauncher.class);
	private Context context;
	
	public PushServiceLauncher(Context context){
		this.context = context;
	}
	
	/**
	 * A non-empty manifest app ID overwrites any ID already on appInfo. Any exception, including
	 * one from startService, is logged and swallowed, so callers never see a failure.
	 */
	private void startAppInfoService(AliPushAppInfo appInfo){
		dex2jar2.mark(dex2jar2.isMarked() ? 1 : 0);
		try{
			String appId = readAppId(context);
			if(!TextUtils.isEmpty(appId)){
				appInfo.setAppId(appId);
			}
			Intent intentService = new Intent(context, AppInfoRecvIntentService.class);
			Bundle bundle = new Bundle();
			bundle.putParcelable("appinfo_parcelable", appInfo);
			intentService.putExtras(bundle);
			context.startService(intentService);
		}catch(Exception e){
			LogUtil.e("startService err:", e);
		}
	}
	
	public final void startWithTrigger(String trigger){
		dex2jar2.mark(dex2jar2.isMarked() ? 1 : 0);
		AliPushAppInfo appInfo = new AliPushAppInfo();
		appInfo.setTrigger(trigger);
		LogUtil.d(3, logTag, "startService triger=" + trigger);
		startAppInfoService(appInfo);
	}
	
	public final void registerApp(String appkey){
		dex2jar2.mark(dex2jar2.isMarked() ? 1 : 0);
		String appId = readAppId(context);
		// readAppId returns an empty string rather than null when the ID is missing, so the length
		// test is what stops registration, with no log and no error.
		if(appId == null || appId.length() <= 0){
			return;
		}
		AliPushAppInfo appInfo = new AliPushAppInfo();
		appInfo.setAppId(appId);
		appInfo.setAppkey(appkey);
		appInfo.setTrigger("0");
		LogUtil.d(3, logTag, "registerApp appId=" + appId);
		startAppInfoService(appInfo);
	}
	
	public final void registerAppWithLogger(String className){
		dex2jar2.mark(dex2jar2.isMarked() ? 1 : 0);
		String appId = readAppId(context);
		if(appId == null || appId.length() <= 0){
			return;
		}
		AliPushAppInfo appInfo = new AliPushAppInfo();
		appInfo.setAppId(appId);
		appInfo.setLoggerCls(className);
		appInfo.setTrigger("0");
		LogUtil.d(3, logTag, "registerAppWithLogger appId=" + appId);
		startAppInfoService(appInfo);
	}
	
	public final void setPushState(String state){
		dex2jar2.mark(dex2jar2.isMarked() ? 1 : 0);
		AliPushAppInfo appInfo = new AliPushAppInfo();
        appInfo.setState(state);
        appInfo.setTrigger("2");
        LogUtil.d(3, logTag, "setPushState state=" + state);
        startAppInfoService(appInfo);
	}
	
	public final void showDefaultMessage(){
		 dex2jar2.mark(dex2jar2.isMarked() ? 1 : 0);
		 // The current time in milliseconds serves as message ID, so repeated calls get distinct
		 // keys unless they fall within the same millisecond.
		 String msgId = String.valueOf(System.currentTimeMillis());
		 String msgBody = "{\"content\":\"哈喽\",\"id\":\"-\",\"silent\":false,\"title\":\"一只蚂蚁发来消息\",\"url\":\"\"}";
		 showTestMessage(msgId, msgBody);
	}
	
	public final void showTestMessage(String msgId, String msgBody){
		dex2jar2.mark(dex2jar2.isMarked() ? 1 : 0);
		// Stops unless setDebugMode(true) was called earlier. The message then goes out under the
		// debug action and extra key rather than the appinfo extra that startAppInfoService uses.
		if(!LogUtil.DEBUG_ENABLE){
    		LogUtil.e("showDefaultMsg method use on debug mode only");
    		return;
    	}
		NotifierInfo notifierInfo = new NotifierInfo();
		notifierInfo.setMsgKey(msgId);
		notifierInfo.setMsgData(msgBody);
		try{
			if(!LogUtil.DEBUG_ENABLE){
				LogUtil.e("this method use on debug mode only");
				return ;
			}
			Intent intentService = new Intent(context, AppInfoRecvIntentService.class);
			intentService.setAction("com.mpaas.alipay.debug");
			Bundle bundle = new Bundle();
			bundle.putParcelable("com.mpaas.alipay.debug", notifierInfo);
			intentService.putExtras(bundle);
			context.startService(intentService);
		}catch(Exception e){
			LogUtil.e("startService err:", e);
		}
	}
	
	/**
	 * Returns an empty string, never null, when meta-data is absent, the key is missing or the
	 * lookup throws. The value is converted with toString, so a numeric meta-data entry such as
	 * 12345 becomes "12345".
	 */
	private static String readAppId(Context context){
		String appId = "";
		try{
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
	        Bundle bundle = appInfo.metaData;
	        if(bundle != null)
	            if(bundle.get("ALIPUSH_APPID") != null)
	               appId = bundle.get("ALIPUSH_APPID").toString();
		}catch(Exception e){
			LogUtil.e("Failed to load meta-data ", e);
		}
		return appId;
	}
}
