/*
 * Static entry points for the push SDK. Every request method builds a fresh PushServiceLauncher on
 * the given context and delegates to it, so apart from the debug flag in LogUtil no state is kept
 * between calls. checkDevice and checkManifest are standalone checks: checkManifest throws
 * IllegalStateException when the app declares no SDK service or no service for either required
 * action.
 */
package com.alipay.pushsdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;

import com.alipay.pushsdk.util.log.LogUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AliPushInterface {
	
	private static final String logTag = LogUtil.makeLogTag(AliPushInterface.class);
	
	public static boolean checkDevice() {
			int apiVersion = Build.VERSION.SDK_INT;
	        LogUtil.d(3, logTag, "checkDevice() AndroidSDK version:" + apiVersion);
	        // Gingerbread is API level 9, so any device on API 8 or lower returns false.
	        return apiVersion >= Build.VERSION_CODES.GINGERBREAD;
	}
	
	public static void checkManifest(Context context) {
		PackageManager pm = context.getPackageManager();
		String packageName = context.getPackageName();
		int flags = PackageManager.GET_SERVICES;
		PackageInfo pi;
		try {
			pi = pm.getPackageInfo(packageName, flags);
		}catch (PackageManager.NameNotFoundException e) {
			// NameNotFoundException is rethrown unchecked, so callers of checkManifest need no
			// checked-exception handling.
			throw new IllegalStateException("Could not get services for package " + packageName);
		}
		ServiceInfo[] services = pi.services;
		if (services == null || services.length == 0) {
			throw new IllegalStateException("No services for package " + packageName);
		}
		Set<String> foundServices = new HashSet<String>();
        for (ServiceInfo service : services) {
        	// Substring match on the fully qualified class name, so a service in the SDK package
        	// or any subpackage counts; the set collapses duplicate names.
        	if(service.name.contains("com.alipay.pushsdk")){
        		foundServices.add(service.name);
        	}
        }

        if (foundServices.isEmpty()) {
        	throw new IllegalStateException("No service for alipay-pushsdk.");
        }
        
        // Each action must resolve to a service in this app; the first missing one throws, and
        // then the second is never checked.
        checkActionService(context, ".push.action.REGISTRATION_ID");
        checkActionService(context, ".push.action.MESSAGE_RECEIVED");
	}
	
	private static void checkActionService(Context context, String action) {
		 PackageManager pm = context.getPackageManager();
		 String packageName = context.getPackageName();
		 Intent intentService = new Intent(action);
		 intentService.setPackage(packageName);
		 // setPackage limits resolution to this app, so another app's service declaring the same
		 // action does not satisfy the check.
		 List<ResolveInfo> receivers = pm.queryIntentServices(intentService, PackageManager.GET_INTENT_FILTERS);
		 if (receivers.isEmpty()) {
		    	throw new IllegalStateException("No services for action " + action);
		 }
	}
	
	public static void init(Context context, String appKey){
		new PushServiceLauncher(context).registerApp(appKey);
    }
	
	public static void initPush(Context context, String className){
		new PushServiceLauncher(context).registerAppWithLogger(className);
	}
	
	public static void startPush(Context context, String trigger){
		new PushServiceLauncher(context).startWithTrigger(trigger);
	}
	
	public static void setPushState(Context context, String state){
		new PushServiceLauncher(context).setPushState(state);
	}
	
	public static void setDebugMode(boolean mode){
        // Process-wide static flag; PushServiceLauncher.showTestMessage does nothing unless it is
        // true, and it affects every later call.
        LogUtil.DEBUG_ENABLE=mode;
    }
	
	public static void showDefaultMsg(Context context){
		new PushServiceLauncher(context).showDefaultMessage();
	}
	
	public static void showTestMsg(Context context, String msgId, String msgBody){
		 new PushServiceLauncher(context).showTestMessage(msgId, msgBody);
	}
	
	public static void submitHeartBeat(Context context){
		// Sends the same start request as startPush, with the fixed trigger "18".
		new PushServiceLauncher(context).startWithTrigger("18");
	}
}
