/*
 * Client that turns each public request into an AliPushAppInfo parcel and delivers it by starting
 * AppInfoRecvIntentService with that parcel as an extra. Every app-info request goes through
 * sendAppInfo, which first replaces the app id with the ALIPUSH_APPID manifest meta-data value
 * whenever that value is non-empty. The trigger field tells requests apart: registration sets "0",
 * setPushState sets "2", and startServiceWithTrigger passes the caller's value through. The debug
 * methods instead send a NotifierInfo under a dedicated action, and only when LogUtil.DEBUG_ENABLE
 * is set. The only state is the Context passed to the constructor.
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

/**
 * alipay push sdk 客户端API实现类.
 * 
 */
public final class AliPushClient {
	private static final String logTag = LogUtil.makeLogTag(AliPushClient.class);
	/**
	 * 应用上下文.
	 */
	private Context context;

	/**
	 * 取Application的Context指针.<br>
	 * 
	 * @param context 应用上下文
	 */
	public AliPushClient(Context context) {
		this.context = context;
	}

	/**
	 * 启动AppInfoRecvIntentService.<br>
	 * 第三方开发者打包时可以不用关心appId是否正确<br>
	 * SDK会根据ALIPUSH_APPID自动更新
	 * @param appInfo 业务参数
	 */
	private void sendAppInfo(AliPushAppInfo appInfo){
		// Any exception from starting the service is logged and dropped, so callers never learn
		// that a request failed.
		try {
			//适应新配置appId
			String newAppId = readAppId(context);
			// An empty result means there is no meta-data id, so whatever app id the caller set,
			// possibly none, is kept.
			if(!TextUtils.isEmpty(newAppId)){
				appInfo.setAppId(newAppId);
			}
			Intent intent = new Intent(context, AppInfoRecvIntentService.class);
			Bundle bundle = new Bundle();
			bundle.putParcelable("appinfo_parcelable", appInfo);
			intent.putExtras(bundle);
			context.startService(intent);
		} catch (Exception e) {
			LogUtil.e("startService err:", e);
		}
	}
	/**
	 * 业务代码，用于启动PushSdk服务.
	 * <br>
	 * @param reserv 用于启动PushSdk的参数，如触发方式等
	 */
	public void startServiceWithTrigger(String reserv) {
		AliPushAppInfo appInfo = new AliPushAppInfo();
		appInfo.setTrigger(reserv);
		LogUtil.d(3, logTag, "startService triger=" + reserv);
		sendAppInfo(appInfo);
	}

	/**
	 * 启动Push网关服务的注册流程.
	 * <br>
	 * @param reserv
	 *            appkey
	 */
	public void registerApp(String reserv) {
		String appId = readAppId(context);
		// Without an ALIPUSH_APPID in the meta-data, registration is skipped silently and no
		// service is started.
		if (appId != null && appId.length() > 0) {
			// 侦测有AppId才启动程序
			AliPushAppInfo appInfo = new AliPushAppInfo();
			appInfo.setAppId(appId);
			appInfo.setAppkey(reserv);
			appInfo.setTrigger("0");
			LogUtil.d(3, logTag, "registerApp appId=" + appId);
			sendAppInfo(appInfo);
		}
	}
	
	/**
	 * 启动Push网关服务的注册流程.
	 * 
	 * @param className 日志类名
	 */
	public void registerAppWithLogger(String className) {
		String appId = readAppId(context);
		// Same gate as registerApp: with no meta-data app id, nothing is sent.
		if (appId != null && appId.length() > 0) {
			// 侦测有AppId才启动程序
			AliPushAppInfo appInfo = new AliPushAppInfo();
			appInfo.setAppId(appId);
			appInfo.setLoggerCls(className);
			appInfo.setTrigger("0");
			LogUtil.d(3, logTag, "registerAppWithLogger appId=" + appId);
			sendAppInfo(appInfo);
		}
	}

	/**
	 * 通知alipay push sdk本地的PushSDK使能状态.
	 * @param reserv 状态
	 */
	public void setPushState(String reserv) {
		AliPushAppInfo appInfo = new AliPushAppInfo();
		appInfo.setState(reserv);
		appInfo.setTrigger("2");
		LogUtil.d(3, logTag, "setPushState state=" + reserv);
		sendAppInfo(appInfo);
	}

	/**
	 * 展示默认消息，调试使用.
	 */
	public void showDefaultMessage() {
		// The current millisecond time serves as the message key, so calls made at different
		// moments get different keys.
		String msgId = String.valueOf(System.currentTimeMillis());

		StringBuilder sb = new StringBuilder();
		sb.append("{");
		sb.append("\"content\":\"哈喽\",");
		sb.append("\"id\":\"-\",");
		sb.append("\"silent\":false,");
		sb.append("\"title\":\"一只蚂蚁发来消息\",");
		sb.append("\"url\":\"\"");
		sb.append("}");
		showDebugMessage(msgId, sb.toString());
	}

	/**
	 * 发送测试用的debug消息.
	 * 
	 * @param msgKey 测试用消息key
	 * @param msgData 测试用消息data
	 */
	public void showDebugMessage(String msgKey, String msgData) {
		// Returns before building anything when debug logging is off, so no debug message is
		// posted outside debug mode.
		if (!LogUtil.DEBUG_ENABLE) {
			LogUtil.e("showDefaultMsg method use on debug mode only");
			return;
		}
		NotifierInfo notifierInfo = new NotifierInfo();
		notifierInfo.setMsgKey(msgKey);
		notifierInfo.setMsgData(msgData);
		try {
			if (!LogUtil.DEBUG_ENABLE) {
				LogUtil.e("this method use on debug mode only");
				return;
			}
			Intent intent = new Intent(context, AppInfoRecvIntentService.class);
			// The action and the extra key use the same string, which marks this intent as a debug
			// message rather than an app-info request.
			intent.setAction("com.mpaas.alipay.debug");
			Bundle bundle = new Bundle();
			bundle.putParcelable("com.mpaas.alipay.debug", notifierInfo);
			intent.putExtras(bundle);
			context.startService(intent);
		} catch (Exception e) {
			LogUtil.e("startService err:", e);
		}
	}

	/**
	 * 读取meta-data中的ALIPUSH_APPID
	 * @param context 应用上下文
	 * @return appId，读取不到时为空串
	 */
	private static String readAppId(Context context) {
		String appId = "";
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			if (bundle != null) {
				// Uses get() and toString() instead of getString(), so a numeric ALIPUSH_APPID,
				// which Android stores as an Integer in meta-data, still comes back as text.
				appId = bundle.get("ALIPUSH_APPID") != null ? bundle
						.get("ALIPUSH_APPID").toString() : "";
			}
		} catch (Exception e) {
			LogUtil.e("Failed to load meta-data ", e);
		}
		return appId;
	}
}
