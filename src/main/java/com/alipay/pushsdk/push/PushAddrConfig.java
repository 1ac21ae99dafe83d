/*
 * Resolves the push server host, port and protocol mode, and saves them as a ConnectionConfig
 * through NotificationHelper. refreshPushAddr first takes the address from a static debug override
 * or from the manifest meta-data. Then, only when debug logging is enabled, it saves a second
 * config from PushConstants that replaces the first. The debug host and port are static, so a
 * value set once applies to every instance.
 */
package com.alipay.pushsdk.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.pushsdk.data.ConnectionConfig;
import com.alipay.pushsdk.util.NotificationHelper;
import com.alipay.pushsdk.util.PushConstants;
import com.alipay.pushsdk.util.log.LogUtil;
import com.nortenix.dex2jar0;

import java.util.HashMap;

public class PushAddrConfig {
	
    private static final String LOGTAG = LogUtil.makeLogTag(PushAddrConfig.class);
    
    /**
     * Empty by default, which disables the override in getMetaAddr.
     */
    private static String debugXmppHost = "";
    private static int debugXmppPort = 443;
    
    private Context mContext;
    
    private String protocolVern;
    private String xmppHost = "";
    private int xmppPort = 443;
    
    private static boolean useSettingApp = true;
    
    public PushAddrConfig(Context ctx) {
    	mContext = ctx;
    }
    
    /**
     * refresh push address;
     */
    public void refreshPushAddr() {
    	// Order matters: the config-based save below runs after the default save, so its values
    	// are the ones left stored.
    	getDefaultAddr();
    	
		if (LogUtil.DEBUG_ENABLE) {
			//调试功能，生产环境不使用
			getConfigAddr();
		}
	}

    
    /**
     *  默认，使用我们标准的推送服务器地址
     */
	private void getDefaultAddr() {
		dex2jar0.mark(dex2jar0.check() ? 1 : 0);
		getMetaAddr();
		
		//输出状态
		protocolVern = String.valueOf(PushConstants.protocolVersion);
		LogUtil.d(Log.DEBUG, LOGTAG, "push dest==>" + xmppHost + ":" + xmppPort + ":" + protocolVern);
    	
		//保存参数到本地
		ConnectionConfig connConfig = new ConnectionConfig();
		connConfig.host = xmppHost;
		connConfig.port = xmppPort;
		// The version is turned into a string for logging and then parsed back, so the stored mode
		// equals PushConstants.protocolVersion.
		connConfig.mode = Integer.valueOf(protocolVern);
		
		NotificationHelper nh = new NotificationHelper(mContext);
		nh.saveConnectionConfig(connConfig);
	}
	
	/**
	 *  测试使用，从配置中获取推送地址
	 */
	private void getConfigAddr() {
		dex2jar0.mark(dex2jar0.check() ? 1 : 0);
		HashMap<String, String> pushAddr = PushConstants.getConfigAddr();
		if (pushAddr == null) return;
		
		String cfgHost = pushAddr.get("host");
		String cfgPort = pushAddr.get("port");
		String cfgVersion = pushAddr.get("version");
		
		LogUtil.d("getConfigAddr pushAddr==> host=" + cfgHost 
				+ ", port=" + cfgPort 
				+ ", version=" + cfgVersion);
		
		// Without a usable host nothing is saved, and the config stored by getDefaultAddr stays in
		// place.
		if (cfgHost == null || !(cfgHost.length() > 0)) {
			LogUtil.d("getConfigAddr push cfgHost is invalid.");
			return;
		}
		
		//保存
		ConnectionConfig connConfig = new ConnectionConfig();
		NotificationHelper nh = new NotificationHelper(mContext);
		
		connConfig.host = cfgHost;
		
		// A missing port or version leaves that field at a fresh ConnectionConfig's value. A
		// non-numeric one throws NumberFormatException, which is not caught here.
		if(cfgPort != null && (cfgPort.length() > 0)) {
			connConfig.port = Integer.parseInt(cfgPort);
		}
		
		if(cfgVersion != null && (cfgVersion.length() > 0)) {
			connConfig.mode = Integer.parseInt(cfgVersion);
		}
		
		nh.saveConnectionConfig(connConfig);
	}
	
	
	public static String getDebugXmppHost() {
		return debugXmppHost;
	}

	public static void setDebugXmppHost(String debugXmppHost) {
		PushAddrConfig.debugXmppHost = debugXmppHost;
	}

	public static int getDebugXmppPort() {
		return debugXmppPort;
	}

	public static void setDebugXmppPort(int debugXmppPort) {
		PushAddrConfig.debugXmppPort = debugXmppPort;
	}
	
	public static boolean isUseSettingApp() {
		return useSettingApp;
	}

	public static void setUseSettingApp(boolean use) {
		useSettingApp = use;
	}

	/**
	 * 检查application是否处于debug状态
	 * 
	 * @return debuggable
	 */
	public static boolean isApkDebugable(Context context) {
		// Any failure, for example a null context, is reported as not debuggable.
		try {
			return (context.getApplicationInfo().flags
					& ApplicationInfo.FLAG_DEBUGGABLE ) != 0;
		} catch (Throwable e) {
		}
		
		return false;
	}
    
    /**
     *  默认或测试地址，先从application中获取配置的服务器地址
     */
	private void getMetaAddr() {
		dex2jar0.mark(dex2jar0.check() ? 1 : 0);
		// The override wins only when a debug host is set and the app is built debuggable, and it
		// skips the manifest lookup entirely.
		if(!TextUtils.isEmpty(debugXmppHost) && isApkDebugable(mContext)) { //调试状态
			xmppHost = debugXmppHost;
			xmppPort = debugXmppPort;
			
			LogUtil.d(Log.DEBUG, LOGTAG, "getMetaAddr debugXmppHost=" + debugXmppHost + ", debugXmppPort=" + debugXmppPort);
			return;
		}
		
		try {
			ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = appInfo.metaData;
			if (metaData != null) {
				String tempStr = "";
				// A missing gw entry sets the host to an empty string, while a missing port entry
				// keeps the previous port, which is 443 at first. For example, a port entry of
				// "8080" gives xmppPort 8080.
				xmppHost = (metaData.get("rome.push.gw") != null) ? metaData.get("rome.push.gw").toString() : "";
				tempStr = (metaData.get("rome.push.port") != null) ? metaData.get("rome.push.port").toString() : "";
				
				if (tempStr.length() > 0) {
					xmppPort = Integer.valueOf(tempStr);
				}
				
				LogUtil.d(Log.DEBUG, LOGTAG, "getMetaAddr xmppHost=" + xmppHost + ", xmppPort=" + xmppPort);
			}
		} catch (Exception e) {// IGNORE
			LogUtil.d(Log.VERBOSE, LOGTAG, "getMetaAddr Failed to load meta-data, NullPointer: " + e.getMessage());
		}
	}
}
