/*
 * Carries out sharing and third-party login requests. silentShare may tag the content URL with its
 * share type, then hands SMS shares to the contact listener. AuthWeibo reuses a Weibo session
 * saved in SharedPreferences or opens WeiboAuthActivity, and getWeiboUserPic asks the Weibo user
 * endpoint for an avatar URL. The init methods write app ids and secrets into static fields of
 * other classes, which those classes read later, so they must run before the matching auth or
 * share calls. Listeners are kept in instance fields and replaced by their setters.
 */
package com.alipay.mobile.commonshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class ShareServiceImpl extends ShareService {
	
	private final String Tag = "ShareServiceImpl";
	/**
	 * Each listener is a single slot per instance: a setter overwrites the previous one, and null
	 * means nobody is notified.
	 */
	private ShareActionListener mShareActionListener = null;
	private AuthWeiboListener mAuthWeiboListener = null;
	private GetWeixinUserPicListener mGetWeixinUserPicListener = null;
	private ContactShareListener mContactShareListener = null;
	private TencentFilterListener mTencentFilterListener = null;
	
	private static final String USER_SHOW_URL = "https://api.weibo.com/2/users/show.json";
	private static final String WEIBO_AUTH_SETTING = "weibo_auth_setting";
	
	private IDDShareApi iddShareApi;

	@Override
	public void silentShare(ShareContent content, int shareType, String biz) {
		// A null content fails fast with ShareException, before the filter listener is consulted.
		if(null == content){
			throw new ShareException("share content is null");
		}
		// A filter that returns true ends the call quietly, with no callback to any listener.
		if(getTencentFilterListener() != null && getTencentFilterListener().isFilter(shareType, content)){
			return;
		}
		
		try {
			// The flag must be a Boolean true; any other type fails the cast, lands in the catch
			// below and leaves the URL untouched.
			if(content.getExtraInfo() != null && content.getExtraInfo().get("isAppendChannel") != null &&
					(Boolean)content.getExtraInfo().get("isAppendChannel")){
				String url = content.getUrl();
				// Share types 1024, 2048 and 2 keep their URL unchanged.
				if(!TextUtils.isEmpty(url) && shareType != 1024
						&& shareType != 2048
						&& shareType != 2){
					url = url.replaceFirst("[?&]sharetype=\\d+$", "");
					url += (url.contains("?") ? "&" : "?") + "sharetype="+shareType;
					content.setUrl(url);
				}
			}
		} catch (Exception e) {

		}
		// This is a bit test, so any shareType with bit 2 set counts when extData is non-empty;
		// with no contact listener registered the share is dropped.
		if((shareType & 2) != 0 && !TextUtils.isEmpty(content.getExtData())){
			if(mContactShareListener != null){
				mContactShareListener.shareSMS(content);
			}
		}else{
            Bundle bundle = new Bundle();
            bundle.putInt("share_type", shareType);
            bundle.putString("biz", biz);
            bundle.putSerializable("share_content", content);
        }
	}
	
	@Override
	public void setShareActionListener(ShareActionListener listener) {
		mShareActionListener = listener;
	}
	
	@Override
	public ShareActionListener getShareActionListener() {
		return mShareActionListener;
	}

	@Override
	public void AuthWeibo(final Context context, AuthWeiboListener lisenter) {
		// The listener is stored before the session check so WeiboAuthActivity can fetch it later
		// through getAuthWeiboListener.
		mAuthWeiboListener = lisenter;
		Oauth2AccessToken accessToken = new Oauth2AccessToken();
		String token = null;
		String uid = null;
		// Missing keys fall back to an empty string or 0, so a first run builds a token with empty
		// values.
		SharedPreferences prefs = context.getSharedPreferences(WEIBO_AUTH_SETTING, Context.MODE_PRIVATE);
		if(null != prefs){
			token = prefs.getString("access_token", "");
			accessToken.setToken(token);
			accessToken.setExpiresTime(prefs.getLong("expires_in", 0));
			accessToken.setRefreshToken(prefs.getString("refresh_token", ""));
			uid = prefs.getString("uid", "");
			accessToken.setUserId(uid);
		}

		// A session that passes the check is reported straight away from the stored uid and token,
		// without any UI; otherwise the login activity takes over.
		if(accessToken.isSessionValid()){
			if(lisenter != null){
				lisenter.onSuccess(uid, token);
			}
		}else{
			Intent i = new Intent(context,WeiboAuthActivity.class);
			context.startActivity(i);
		}
	}
	
	@Override
	public AuthWeiboListener getAuthWeiboListener() {
		return mAuthWeiboListener;
	}
	
	@Override
	public void unRegisterAuthWeiboListener() {
		mAuthWeiboListener = null;
	}
	
	@Override
	public void getWeiboUserPic(String uid, String token, final int imgType, final GetWeiboUserPicListener listener) {
		if(listener != null){
			// Nothing is sent when the listener is null, and an empty uid or token fails
			// immediately without a network call.
			if(TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)){
				listener.onFail();
				return;
			}
			
			WeiboParameters bundle = new WeiboParameters();
	        bundle.add("uid", uid);
	        bundle.add("access_token", token);
	        
			AsyncWeiboRunner.request(USER_SHOW_URL, bundle, "GET", new RequestListener(){

				@Override
				public void onComplete(String response) {
		            try {
						Log.w(Tag, "Response: " + response);
						JSONObject json = new JSONObject(response);
						// avatar_large is read first and is the result for any imgType other than
						// 1–3. If that key is missing, getString throws and the listener gets
						// onFail even for types 1 and 3.
						String url = json.getString("avatar_large");
						switch(imgType){
						case 1:
							url = json.getString("profile_image_url");
							break;
						case 2:
							url = json.getString("avatar_large");
							break;
						case 3:
							url = json.getString("avatar_hd");
							break;
						}
						if (!TextUtils.isEmpty(url)) {
							listener.onSuccess(url);
		                } else {
		                	listener.onFail();
		                    Log.w(Tag, "Failed to receive access token");
		                }
		            } catch(Exception e) {
		            	listener.onFail();
		            }
				}

				@Override
				public void onException(Exception e) {
					listener.onFail();
				}
	        	
	        });
		}
	}
	
	@Override
	public void AuthWeixin(Context context) {
		// WeixinApi.APP_ID comes from initWeixin, so that call must come first.
		IWXAPI api = WXAPIFactory.createWXAPI(context, WeixinApi.APP_ID);
        api.registerApp(WeixinApi.APP_ID);
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "12345";
        api.sendReq(req);
	}
	
	@Override
	public void getWeixinUserPic(String code) {
		// The listener is taken at this moment, so setWeixinUserPicListener has to be called
		// before this method.
		WeixinApiRequest helper = new WeixinApiRequest(code, mGetWeixinUserPicListener);
        helper.getTokenAndUserPic();
	}

	@Override
	public GetWeixinUserPicListener getWeixinUserPicListener() {
		return mGetWeixinUserPicListener;
	}
	
	@Override
	public void setWeixinUserPicListener(GetWeixinUserPicListener listener) {
		mGetWeixinUserPicListener = listener;
	}

	@Override
	public boolean shareMMFriendsByIntent(Activity context, Uri photoUri, String content) {
		// A null activity returns false without creating a helper.
		if (context == null) {
			return false;
		}
		WeixinHelper weixinHelper = new WeixinHelper(context);
		return weixinHelper.shareFriends(photoUri,content);
	}

	@Override
	public boolean shareMMTimelineByIntent(Activity context, Uri photoUri, String content) {
		if (context == null) {
			return false;
		}
		WeixinHelper weixinHelper = new WeixinHelper(context);
		return weixinHelper.shareTimeline(photoUri,content);
	}
	
	@Override
	public void initWeixin(String appid, String secrect) {
		// These are static fields, shared by every instance in the process; the most recent call
		// wins.
		WeixinApi.APP_ID = appid;
		WeixinApi.APP_SECRET = secrect;
	}
	
	@Override
	public void initLaiwang(String token, String secretId) {
		LaiwangApi.ALIPAY_SERCETID = secretId;
		LaiwangApi.ALIPAY_TOKEN = token;
	}
	
	@Override
	public void initWeiBo(String appKey, String appSecret, String redirectURL) {
		WeiboAuthActivity.APP_ID = appKey;
		WeiboAuthActivity.APP_SECRET = appSecret;
		WeiboAuthActivity.REDIRECT_URL = redirectURL;
	}
	
	@Override
	public void setAppName(String appName) {
		ShareConstant.APP_NAME = appName;
		
	}
	
	@Override
	public void initQQ(String appid) {
		QQShareApi.mAppid = appid;
	}
	
	@Override
	public void initQZone(String appid) {
		QZoneShare.mAppid = appid;
	}
	
	@Override
	public void initAlipayContact(String appid) {
		ContactApi.APP_ID = appid;
	}
	
	@Override
	public void setContactShareListener(ContactShareListener listener) {
		mContactShareListener = listener;
	}
	
	@Override
	public ContactShareListener getContactShareListener() {
		return mContactShareListener;
	}

	@Override
	public TencentFilterListener getTencentFilterListener() {
		return mTencentFilterListener;
	}
	
	@Override
	public void setTencentFilterListener(TencentFilterListener listener) {
		mTencentFilterListener = listener;
	}
	
    @Override
    public boolean isDingDingInstalled(Context context) {
        // The field is replaced on each call. It uses DingDingApi.mAppid, which none of this
        // class's init methods assign.
        iddShareApi = DDShareApiFactory.createDDShareApi(context, DingDingApi.mAppid, true);
        return iddShareApi.isDDAppInstalled();
    }
    
    @Override
    public boolean isDingDingSupported(Context context) {
        iddShareApi = DDShareApiFactory.createDDShareApi(context, DingDingApi.mAppid, true);
        return iddShareApi.isDDSupportAPI();
    }
}
