/*
 * Builds the device, environment and location sections as JSONObjects from the platform
 * device-info helpers and caller-supplied identifiers. Each builder is static and package-private
 * and creates a fresh object per call. Any JSONException from put is passed to the caller.
 */
package com.alipay.rdssecuritysdk.impl;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.alipay.rdssecuritysdk.util.CommonUtils;
import com.alipay.security.mobile.module.deviceinfo.DeviceInfo;
import com.alipay.security.mobile.module.deviceinfo.EnvironmentInfo;
import com.alipay.security.mobile.module.deviceinfo.LocationInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoNodeBuilder {

	/**
	 * The four identifiers are replaced by an empty string when CommonUtils.isBlank reports them
	 * blank, so their keys stay present; put with a null value would drop the key instead.
	 */
	static JSONObject buildDeviceInfoNode(String tid, String utdid,
			String umid, String apdid, Context context) throws JSONException {
		
		DeviceInfo deviceInfo = DeviceInfo.getInstance();
		JSONObject devicesInfolJson = new JSONObject();
		//填入信息
		devicesInfolJson.put("apdid", CommonUtils.isBlank(apdid) ? "" : apdid);
		// Helper values go in as returned, so a null from any getter leaves that key out.
		devicesInfolJson.put("imei", deviceInfo.getIMEI(context));
		devicesInfolJson.put("imsi", deviceInfo.getIMSI(context));
		devicesInfolJson.put("mac",  deviceInfo.getMACAddress(context));
		devicesInfolJson.put("px", deviceInfo.getScreenResolution(context));
		devicesInfolJson.put("sensor", deviceInfo.getSensorDigest(context));
		devicesInfolJson.put("tid", CommonUtils.isBlank(tid) ? "" : tid);
		devicesInfolJson.put("umid", CommonUtils.isBlank(umid) ? "" : umid);
		devicesInfolJson.put("utdid", CommonUtils.isBlank(utdid) ? "" : utdid);
		devicesInfolJson.put("w", deviceInfo.getScreenWidth(context));
		devicesInfolJson.put("h", deviceInfo.getScreenHeight(context));
		
		return devicesInfolJson;
	}

	static JSONObject buildEnvInfoNode(Context context) throws JSONException {
		JSONObject envInfoJson = new JSONObject();
		EnvironmentInfo envInfo = EnvironmentInfo.getInstance();
		// asdk is the numeric API level, while em and root below are encoded as the strings 1 and
		// 0.
		envInfoJson.put("asdk", Build.VERSION.SDK_INT);
		envInfoJson.put("borad", envInfo.getProductBoard());
		envInfoJson.put("brand", envInfo.getProductBrand());
		envInfoJson.put("device", envInfo.getProductDevice());
		envInfoJson.put("displayid", envInfo.getBuildDisplayId());
		envInfoJson.put("em", envInfo.isEmulator(context) ? "1" : "0");
		envInfoJson.put("manufacturer", envInfo.getProductManufacturer());
		envInfoJson.put("model", envInfo.getProductModel());
		envInfoJson.put("name", envInfo.getProductName());
		envInfoJson.put("incremental", envInfo.getBuildVersionIncremental());
		envInfoJson.put("os", "android");
		envInfoJson.put("qemu", envInfo.getKernelQemu());
		envInfoJson.put("release", envInfo.getBuildVersionRelease());
		// rip and ua are always written as empty strings and os is fixed, so these keys carry no
		// device data.
		envInfoJson.put("rip", "");
		envInfoJson.put("root", envInfo.isRooted() ? "1" : "0");
		envInfoJson.put("tag", envInfo.getBuildTags());
		envInfoJson.put("ua", "");
		return envInfoJson;
	}

	static JSONObject buildLocInfoNode(Context context) throws JSONException {
		JSONObject locInfoJson = new JSONObject();
		LocationInfo loc = LocationInfo.getLocationInfo(context);
		// Values come straight from LocationInfo with no blank handling, unlike the identifiers in
		// the device node.
		locInfoJson.put("active", loc.getIsWifiActive());
		locInfoJson.put("bssid", loc.getBssid());
		locInfoJson.put("ssid", loc.getSsid());
		locInfoJson.put("cid", loc.getCellId());
		locInfoJson.put("la", loc.getLatitude());
		locInfoJson.put("lo", loc.getLongitude());
		locInfoJson.put("lac", loc.getLac());
		locInfoJson.put("mcc", loc.getMcc());
		locInfoJson.put("mnc", loc.getMnc());
		// Logs the location section only when debug logging is enabled for the RDSTESTER tag.
		if (Log.isLoggable("RDSTESTER", Log.DEBUG)) {
			Log.d("RDSTESTER", locInfoJson.toString());
		}
		return locInfoJson;
	}

}
