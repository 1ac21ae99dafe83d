package com.alipay.mobile.commonshare;

import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat friend (8) and moments (16) share. Without WeChat the listener gets APP_UNINSTALL.
 */
public class WeixinApi {
	public static String APP_ID = "";
	public static String APP_SECRET = "";

	public void share(Context context, ShareContent content, boolean isTimeline, ShareActionListener listener, int requestCode) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID);
		api.registerApp(APP_ID);
		if (!api.isWXAppInstalled()) {
			if (ShareIsNeedToast.isNeedToast(content)) {
				Toast.makeText(context, R.string.weixin_not_install, Toast.LENGTH_SHORT).show();
			}
			if (listener != null) {
				listener.onException(requestCode, new ShareException("客户端未安装", ShareException.APP_UNINSTALL));
			}
			return;
		}
		String text = content.getTitle() + " " + (content.getContent() == null ? "" : content.getContent()) + " " + content.getUrl();
		WeixinHelper helper = new WeixinHelper(context);
		boolean sent = isTimeline ? helper.shareTimeline(null, text) : helper.shareFriends(null, text);
		if (listener != null) {
			if (sent) {
				listener.onComplete(requestCode);
			} else {
				listener.onException(requestCode, new ShareException(ShareException.UNKNOWN_ERROR));
			}
		}
	}
}
