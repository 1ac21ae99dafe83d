package com.alipay.mobile.commonshare;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Ordered request parameters for the Weibo open API.
 */
public class WeiboParameters {
	private final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

	public void add(String key, String value) {
		params.put(key, value);
	}

	public String getValue(String key) {
		return params.get(key);
	}

	public Map<String, String> getParams() {
		return params;
	}
}
