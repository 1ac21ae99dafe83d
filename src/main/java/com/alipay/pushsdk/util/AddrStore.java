package com.alipay.pushsdk.util;

import android.content.Context;

import com.alipay.pushsdk.push.PushAppInfo;
import com.alipay.pushsdk.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the client registers with on the push server: the app's id, key and token as stored, and
 * the protocol version of the server address in use.
 */
public class AddrStore {

	private final Context context;

	public AddrStore(Context context) {
		this.context = context;
	}

	public JSONObject toJson() {
		PushAppInfo appInfo = new PushAppInfo(context);
		try {
			return new JSONObject().put("appId", appInfo.getAppId()).put("appKey", appInfo.getAppKey())
					.put("token", appInfo.getAppToken())
					.put("version", new NotificationHelper(context).getConnectionConfig().mode);
		} catch (JSONException e) {
			LogUtil.e(e);
			return null;
		}
	}
}
