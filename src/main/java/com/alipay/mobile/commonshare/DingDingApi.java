package com.alipay.mobile.commonshare;

import android.app.Activity;
import android.widget.Toast;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;

/**
 * DingTalk (4096) web-page share. Without DingTalk the listener gets APP_UNINSTALL.
 */
public class DingDingApi {
	public static String mAppid = "";

	public void share(Activity activity, ShareContent content, ShareActionListener listener, int type) {
		IDDShareApi api = DDShareApiFactory.createDDShareApi(activity, mAppid, true);
		if (!api.isDDAppInstalled()) {
			if (ShareIsNeedToast.isNeedToast(content)) {
				Toast.makeText(activity, R.string.dingding_not_install, Toast.LENGTH_SHORT).show();
			}
			if (listener != null) {
				listener.onException(type, new ShareException("客户端未安装", ShareException.APP_UNINSTALL));
			}
			return;
		}
		DDWebpageMessage webpage = new DDWebpageMessage();
		webpage.mUrl = content.getUrl();
		DDMediaMessage message = new DDMediaMessage();
		message.mMediaObject = webpage;
		message.mTitle = content.getTitle();
		message.mContent = content.getContent();
		message.mThumbUrl = content.getIconUrl();
		SendMessageToDD.Req req = new SendMessageToDD.Req();
		req.mMediaMessage = message;
		boolean sent = api.sendReq(req);
		if (listener != null) {
			if (sent) {
				listener.onComplete(type);
			} else {
				listener.onException(type, new ShareException(ShareException.UNKNOWN_ERROR));
			}
		}
	}
}
