package com.alipay.mobile.commonshare;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

/**
 * The share service interface that ShareServiceImpl implements.
 */
public abstract class ShareService {
	public abstract void silentShare(ShareContent content, int shareType, String biz);

	public abstract void setShareActionListener(ShareActionListener listener);

	public abstract ShareActionListener getShareActionListener();

	public abstract void AuthWeibo(Context context, AuthWeiboListener lisenter);

	public abstract AuthWeiboListener getAuthWeiboListener();

	public abstract void unRegisterAuthWeiboListener();

	public abstract void getWeiboUserPic(String uid, String token, int imgType, GetWeiboUserPicListener listener);

	public abstract void AuthWeixin(Context context);

	public abstract void getWeixinUserPic(String code);

	public abstract GetWeixinUserPicListener getWeixinUserPicListener();

	public abstract void setWeixinUserPicListener(GetWeixinUserPicListener listener);

	public abstract boolean shareMMFriendsByIntent(Activity context, Uri photoUri, String content);

	public abstract boolean shareMMTimelineByIntent(Activity context, Uri photoUri, String content);

	public abstract void initWeixin(String appid, String secrect);

	public abstract void initLaiwang(String token, String secretId);

	public abstract void initWeiBo(String appKey, String appSecret, String redirectURL);

	public abstract void setAppName(String appName);

	public abstract void initQQ(String appid);

	public abstract void initQZone(String appid);

	public abstract void initAlipayContact(String appid);

	public abstract void setContactShareListener(ContactShareListener listener);

	public abstract ContactShareListener getContactShareListener();

	public abstract TencentFilterListener getTencentFilterListener();

	public abstract void setTencentFilterListener(TencentFilterListener listener);

	public abstract boolean isDingDingInstalled(Context context);

	public abstract boolean isDingDingSupported(Context context);

}
