package com.alipay.pushsdk.push;

import android.content.Context;

import com.alipay.pushsdk.util.PreferenceStore;

/**
 * Keeps the server list the push server sends in its config.
 */
public class ServerListManager {

	private final Context context;

	public ServerListManager(Context context) {
		this.context = context;
	}

	public void saveServerList(String serverList) {
		PreferenceStore.getInstance(context).put("server_list", serverList);
	}

	public void resetServerList() {
		PreferenceStore.getInstance(context).put("server_list", "");
	}
}
