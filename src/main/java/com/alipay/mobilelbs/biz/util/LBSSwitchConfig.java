/*
 * Reads remotely delivered switches through getConfigValue and turns each into a typed setting
 * with a fallback: location cache lifetime, reverse-geocode cache size and persistence state, a
 * cache key built from a GeoHash of the coordinates plus a version, a bizType blacklist and
 * per-bizType throttle intervals. getConfigValue returns an empty string outside the main or lite
 * process or on any error, so every reader falls back to its default there. Each lookup queries
 * the config service anew, and nothing is cached in this class.
 */
package com.alipay.mobilelbs.biz.util;

import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.concurrent.TimeUnit;

/**
 * 定位后台服务下发配置管理
 */
public class LBSSwitchConfig {	
	/** Regeocode默认版本号 */
	private static String defaultRegeoVersion = "1.0";

	/**
	 * 获取缓存时间，单位：毫秒, 默认60 * 60s
	 * 
	 * @return
	 */
	public static long getLocationValidTime() {
		// The config value is in seconds and is converted here: "7200" gives 7,200,000 ms, while
		// an empty or non-numeric value such as "1h" gives this default of 3,600,000 ms.
		long defaultValue = TimeUnit.SECONDS.toMillis(3600L); //默认1小时，单位：毫秒
		long timeValue = defaultValue;
		
		String configValue = getConfigValue("lbslocation_valid_time");
		LoggerFactory.getTraceLogger().info("LBSSwitchConfig", "getConfigLocationValidTime, str=" + configValue);
		if (TextUtils.isEmpty(configValue)){
			return defaultValue;
		}
		
		try {
			long validTime = Long.parseLong(configValue);
			timeValue = TimeUnit.SECONDS.toMillis(validTime);
		}catch(Exception ex){
			LoggerFactory.getTraceLogger().error("LBSSwitchConfig", "e.getMessage=" + ex.getMessage());
			return defaultValue;
		}
		
		return timeValue;
	}
	
	/**
	 * 获取逆地址缓存数量，默认100
	 * 
	 * @return
	 */
	public static int getRegeoCacheSize() {
		// Any parseable integer is returned unchanged, including 0 or negatives; only empty or
		// non-numeric text falls back to 100.
		int defaultValue = 100; //默认逆地址缓存数量
		int cacheValue = defaultValue;
		
		String configValue = getConfigValue("regeocode_cache_size");
		LoggerFactory.getTraceLogger().info("LBSSwitchConfig", "getConfigRegeoCacheSize, cacheSize=" + configValue);
		if (TextUtils.isEmpty(configValue)){
			return defaultValue;
		}
		try {
			cacheValue = Integer.parseInt(configValue);
		}catch (Exception ex){
			LoggerFactory.getTraceLogger().error("LBSSwitchConfig", "e.getMessage=" + ex.getMessage());
			return defaultValue;
		}
		
		return cacheValue;
	}
	
	/**
	 * 获取逆地址是否缓存到Sp
	 * 
	 * @return 缓存到Sp的状态，默认0
	 */
	public static int getRegeoCacheToSp() {
		// Serves as both the fallback and the parse target and is overwritten only when parsing
		// succeeds, so "1" returns 1 and "yes" returns 0.
		int defaultState = 0;
		
		String configValue = getConfigValue("regeocode_cache_to_sp");
		LoggerFactory.getTraceLogger().info("LBSSwitchConfig", "getConfigRegeoCacheToSp, state=" + configValue);
		if (TextUtils.isEmpty(configValue)){
			return defaultState;
		}
		try {
			defaultState = Integer.parseInt(configValue);
		}catch (Exception ex) {
			LoggerFactory.getTraceLogger().error("LBSSwitchConfig", "e.getMessage=" + ex.getMessage());
			return defaultState;
		}
		
		return defaultState;
	}
	
	/**
	 * 获取逆地址的KEY，KEY：ENCODE(lAT,LON)#VERSION
	 * 
	 * @param lat
	 * @param lon
	 * @param decimal
	 * @return
	 */
	public static String getRegeoKey(double lat, double lon, int decimal) {
		String reVersion = getConfigValue("regeocode_cache_version");
		LoggerFactory.getTraceLogger().info("LBSSwitchConfig", "getRegeoKeyByRegeoVersionAndLatLonPoint, reVersion=" + reVersion + ", lat=" + lat + ", lon=" + lon);
		
		// An empty or missing version falls back to "1.0", so with no config the key is the
		// geohash followed by "#1.0".
		String key	= buildRegeoKey(lat, lon, decimal, (TextUtils.isEmpty(reVersion)) ? defaultRegeoVersion : reVersion);
		LoggerFactory.getTraceLogger().info("LBSSwitchConfig", "getRegeoKeyByRegeoVersionAndLatLonPoint, key=" + key);
		return key;
	}
	
	/**
	 * 创建逆地址缓存KEY，出错时返回空串
	 * 
	 * @param lat
	 * @param lon
	 * @param decimal
	 * @param version
	 * @return
	 */
	private static String buildRegeoKey(double lat, double lon, int decimal, String version) {
		String key			= "";
		int precValue		= 0;
		try {
			// Precision follows the caller's decimal count: 7 or more decimals passes 10 to the
			// encoder, anything up to 6 passes 8, so decimal 6 gives 8.
			precValue	= (decimal > 6) ? 10 : 8;
			key		= GeoHash.encode(lat, lon, precValue);
			// The version is appended after the hash, so changing the configured version makes
			// every earlier key miss.
			key		= key + "#" + version;
		}catch (Throwable t) {
			LoggerFactory.getTraceLogger().error("LBSSwitchConfig", "getKeyFromLatLonPoint, error, t.message=" + t.getMessage());
		}
		
		return key;
	}

	/**
	 * bizType是否在黑名单列表中<br>
	 * 配置示例:biz-type-001,biz-type-002
	 * 
	 * @param bizType
	 * @return
	 */
	public static boolean isBizTypeInBlackList(String bizType) {
		LoggerFactory.getTraceLogger().info("LBSSwitchConfig", "isBizTypeInBlackList, bizType=" + bizType);
		if (TextUtils.isEmpty(bizType)) {
			return false;
		}
		
		String configBizStr = getConfigValue("locate_blacklist_biztype");
		LoggerFactory.getTraceLogger().info("LBSSwitchConfig", "blackListStr=" + configBizStr);
		if (TextUtils.isEmpty(configBizStr)) {
			return false;
		}
		// Matching is exact per comma-separated entry with no trimming: with "a,b" the bizType "b"
		// matches, but with "a, b" the entry is " b" and does not.
		String[] typs = configBizStr.split(",");
		if (typs == null || typs.length == 0) {
			return false;
		}
		for (int i = 0; i < typs.length; i ++) {
			if (bizType.equals(typs[i])) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * 需要节流的bizType返回毫秒，否则返回-1
	 * 
	 * @param bizType
	 * @return
	 */
	public static long getContinueIntervalTime(String bizType) {	
		if(TextUtils.isEmpty(bizType)){
			LoggerFactory.getTraceLogger().info("LBSSwitchConfig", "getContinueIntervalTime, bizType=" + bizType);
			return -1L;
		}
		
		String string_key = getConfigValue("continue_location_limit_key"); 
		LoggerFactory.getTraceLogger().info("LBSSwitchConfig", "getContinueIntervalTime, bizType=" + bizType + 
				   ",switchValue=" + string_key);
		if (TextUtils.isEmpty(string_key)) {
			return -1L;
		}
		
		// Cheap pre-check only; a substring hit here can still fail the exact entry search below.
		if (!string_key.contains(bizType)) {
			return -1L;
		}
		
		String prefix = bizType + "|";
		long timer = -1L;
		try {
			// 返回bizType后面的数字（秒），如 bizType|10，则值为10
			int startIndex = ("," + string_key).indexOf("," + prefix);
			if (startIndex < 0) {
				return -1L;
			}
			startIndex += prefix.length();
			string_key = string_key.substring(startIndex);
			int endIndex = string_key.indexOf(",");
			if(endIndex != -1) {
				string_key = string_key.substring(0, endIndex);
			}
			
			LoggerFactory.getTraceLogger().info("LBSSwitchConfig", "switchValue = " + string_key);
			
			// A missing or non-numeric value after the bar, as in "b|" or "b|x", throws here and
			// ends in -1.
			timer = Long.parseLong(string_key);
			return timer*1000L;
		}catch (Exception e) {
			LoggerFactory.getTraceLogger().info("LBSSwitchConfig", "switchValue error " + e.getMessage());
		}
		
		return -1L;
	}
	
	/**
	 * 获取配置信息，仅在主进程或lite进程中读取
	 * 
	 * @param key
	 * @return
	 */
	public static String getConfigValue(String key) {
		String configValue = "";
		try {
			String currentProcessName 	= LoggerFactory.getProcessInfo().getProcessName();
			
			LoggerFactory.getTraceLogger().info("LBSSwitchConfig", "current process name=" + currentProcessName + ",this="
					+ LBSSwitchConfig.class);
			// Outside these two processes nothing is queried and "" is returned, which every
			// reader here treats as unset.
			if (!LoggerFactory.getProcessInfo().isMainProcess()
					&& !LoggerFactory.getProcessInfo().isLiteProcess() ) {
				LoggerFactory.getTraceLogger().info("LBSSwitchConfig", "current process is not mainprocess or liteprocess");
				return configValue;
			}
			
			// Whatever the service returns is passed through as is; the readers here test it with
			// TextUtils.isEmpty, which treats null and "" alike.
			configValue				= getConfigFromService(key);
		}catch (Throwable t) {
			LoggerFactory.getTraceLogger().error("LBSSwitchConfig", "t.msg=" + t);
		}
		
		return configValue;
	}
	
	/**
	 * configService方式获取配置信息
	 * 
	 * @param key
	 * @return
	 */
	private static String getConfigFromService(String key) {
		try {
			// The service is looked up on every call, and a missing service or any failure during
			// lookup yields "".
			ConfigService configService 					    = (ConfigService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
			if (configService != null) {
				return configService.getConfig(key);
			}else {
				LoggerFactory.getTraceLogger().error("LBSSwitchConfig", "configService is null");
			}	
		}catch (Throwable t) {
			LoggerFactory.getTraceLogger().error("LBSSwitchConfig", "t.msg=" + t);
		}
		
		return "";
	}
	
}
