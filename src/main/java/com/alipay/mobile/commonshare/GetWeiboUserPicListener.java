package com.alipay.mobile.commonshare;

public interface GetWeiboUserPicListener {
	void onSuccess(String picUrl);

	void onFail();
}
