package com.alipay.mobile.commonshare;

public interface GetWeixinUserPicListener {
	void onSuccess(String picUrl);

	void onFail();
}
