package com.alipay.mobile.commonshare;

/**
 * Turns a WeChat sign-in code into the user's picture. The WeChat sign-in service cannot be
 * reached from this build, so the listener always gets onFail.
 */
public class WeixinApiRequest {
	private final String mCode;
	private final GetWeixinUserPicListener mListener;

	public WeixinApiRequest(String code, GetWeixinUserPicListener listener) {
		mCode = code;
		mListener = listener;
	}

	public void getTokenAndUserPic() {
		if (mListener != null) {
			mListener.onFail();
		}
	}
}
