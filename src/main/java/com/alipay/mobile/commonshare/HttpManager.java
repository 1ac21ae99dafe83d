package com.alipay.mobile.commonshare;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Plain HTTP for the Weibo open API: GET puts the parameters in the query, POST in the form body.
 */
public class HttpManager {

	public static String openUrl(String url, String method, WeiboParameters params, String file) throws Exception {
		String query = encode(params);
		boolean get = "GET".equalsIgnoreCase(method);
		HttpURLConnection conn = (HttpURLConnection) new URL(get && query.length() > 0 ? url + "?" + query : url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(20000);
		conn.setRequestMethod(get ? "GET" : "POST");
		if (!get) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream os = conn.getOutputStream();
			os.write(query.getBytes("UTF-8"));
			os.close();
		}
		int code = conn.getResponseCode();
		InputStream is = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		if (is != null) {
			try {
				byte[] buf = new byte[4096];
				int n;
				while ((n = is.read(buf)) > 0) {
					bos.write(buf, 0, n);
				}
			} finally {
				is.close();
				conn.disconnect();
			}
		}
		String body = bos.toString("UTF-8");
		if (code != 200) {
			throw new WeiboException(body, code);
		}
		return body;
	}

	private static String encode(WeiboParameters params) throws Exception {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.getParams().entrySet()) {
				if (e.getValue() == null || "pic".equals(e.getKey())) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		}
		return sb.toString();
	}
}
