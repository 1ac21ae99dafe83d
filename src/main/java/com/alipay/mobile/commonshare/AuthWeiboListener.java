package com.alipay.mobile.commonshare;

public interface AuthWeiboListener {
	void onSuccess(String uid, String accessToken);
}
