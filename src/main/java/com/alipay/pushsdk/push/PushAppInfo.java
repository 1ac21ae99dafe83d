/*
 * Persists the app id, app key and token in the shared PreferenceStore and reads them back,
 * turning a missing value into an empty string.
 */
package com.alipay.pushsdk.push;

import android.content.Context;

import com.alipay.pushsdk.util.PreferenceStore;

/**
 * 应用开发者信息
 */
public class PushAppInfo {
	private Context context;
	
	public PushAppInfo(Context context) {
		this.context = context;
	}

	//appId
	public void setAppId(String appId) {
		PreferenceStore.getInstance(context).put("appId", appId);
	}

	public String getAppId() {
		String res = PreferenceStore.getInstance(context).get("appId");
		return (res == null) ? "" : res;
	}
	
	//appKey
	public void setAppKey(String appKey) {
		// The key is the lowercase "appkey", and the getter uses the same spelling, so both must
		// change together.
		PreferenceStore.getInstance(context).put("appkey", appKey);
	}

	public String getAppKey() {
		String res = PreferenceStore.getInstance(context).get("appkey");
		return (res == null) ? "" : res;
	} 
	
	//openToken
	public void setAppToken(String openToken) {
		PreferenceStore.getInstance(context).put("adToken", openToken);
	}
	
	public String getAppToken() {
		String res = PreferenceStore.getInstance(context).get("adToken");
		return (res == null) ? "" : res;
	}
}
