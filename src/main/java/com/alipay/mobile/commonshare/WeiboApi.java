package com.alipay.mobile.commonshare;

import android.content.Context;

/**
 * Calls of the Weibo open API that the share screens make, run through AsyncWeiboRunner.
 */
public class WeiboApi {
	private static final String API = "https://api.weibo.com/2/";

	public void share(Context context, ShareContent content, Oauth2AccessToken token, RequestListener listener) {
		WeiboParameters params = new WeiboParameters();
		params.add("access_token", token.getToken());
		String status = content.getContent();
		if (content.getUrl() != null && (status == null || !status.contains(content.getUrl()))) {
			status = (status == null ? "" : status + " ") + content.getUrl();
		}
		params.add("status", status);
		AsyncWeiboRunner.request(API + "statuses/share.json", params, "POST", listener);
	}

	public void friends(long uid, int count, int cursor, Oauth2AccessToken token, RequestListener listener) {
		WeiboParameters params = new WeiboParameters();
		params.add("access_token", token.getToken());
		params.add("uid", String.valueOf(uid));
		params.add("count", String.valueOf(count));
		params.add("cursor", String.valueOf(cursor));
		AsyncWeiboRunner.request(API + "friendships/friends.json", params, "GET", listener);
	}

	public void atUsers(String key, int count, RequestListener listener) {
		WeiboParameters params = new WeiboParameters();
		params.add("q", key);
		params.add("count", String.valueOf(count));
		params.add("type", "0");
		AsyncWeiboRunner.request(API + "search/suggestions/at_users.json", params, "GET", listener);
	}
}
