/*
 * Routes share requests to per-channel handlers keyed by an integer type, and holds the
 * process-wide listeners and channel credentials those handlers use. Callers get the single
 * instance from getInstance, call the init methods to write app ids and secrets into static fields
 * of the channel classes, set listeners, and then call share. share first lets a
 * TencentFilterListener veto the request, may rewrite the URL, and hands SMS content that carries
 * extData to the contact listener. It then switches on the type to start an activity, call a
 * channel API class, or copy to the clipboard. Other methods handle the Weibo token lookup and
 * avatar fetch, Weixin auth, and DingDing install checks.
 */
package com.alipay.mobile.commonshare;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.json.JSONObject;

public class CommonShareService {
	/**
	 * Log tag for the Weibo avatar response and failure messages.
	 */
	private final String Tag = "ShareServiceImpl";
	private Bundle bundle;
	private ShareActionListener mShareActionListener = null;
	private AuthWeiboListener mAuthWeiboListener = null;
	private GetWeixinUserPicListener mGetWeixinUserPicListener = null;
	private ContactShareListener mContactShareListener = null;
	private TencentFilterListener mTencentFilterListener = null;
	/**
	 * Preferences file that AuthWeibo reads access_token, expires_in, refresh_token and uid from.
	 */
	private final static String WEIBO_AUTH_SETTING = "weibo_auth_setting";
	private final static String USER_SHOW_URL = "https://api.weibo.com/2/users/show.json";
	/**
	 * Created lazily in getInstance; the listener fields live on this one object, so a listener
	 * set once applies to every later call on it.
	 */
	private static CommonShareService instance = null;
	private static final String SHARESCENCE = "ShareScene";

	public ShareActionListener getmShareActionListener() {
		return mShareActionListener;
	}

	public void setmShareActionListener(ShareActionListener mShareActionListener) {
		this.mShareActionListener = mShareActionListener;
	}

	public void setTitleBarBackground(int color) {
		APTitleBar.backgroundColor = color;
	}

	public void setBackButtonBackground(int drawable) {
		APTitleBar.backButtonDrawable = drawable;
	}

	public AuthWeiboListener getmAuthWeiboListener() {
		return mAuthWeiboListener;
	}

	public void setmAuthWeiboListener(
			AuthWeiboListener mAuthWeiboListener) {
		this.mAuthWeiboListener = mAuthWeiboListener;
	}

	public GetWeixinUserPicListener getmGetWeixinUserPicListener() {
		return mGetWeixinUserPicListener;
	}

	public void setmGetWeixinUserPicListener(
			GetWeixinUserPicListener mGetWeixinUserPicListener) {
		this.mGetWeixinUserPicListener = mGetWeixinUserPicListener;
	}

	public ContactShareListener getmContactShareListener() {
		return mContactShareListener;
	}

	public void setmContactShareListener(
			ContactShareListener mContactShareListener) {
		this.mContactShareListener = mContactShareListener;
	}

	public TencentFilterListener getmTencentFilterListener() {
		return mTencentFilterListener;
	}

	public void setmTencentFilterListener(TencentFilterListener mTencentFilterListener) {
		this.mTencentFilterListener = mTencentFilterListener;
	}

	private CommonShareService() {
	}

	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static CommonShareService getInstance() {
		if (instance == null) {
			instance = new CommonShareService();
		}
		return instance;
	}

	/**
	 * Throws ShareException for null content. The passed shareContent is changed in place: its
	 * URL, title and extra info may be rewritten. A type that matches no branch does nothing and
	 * calls no listener.
	 */
	public void share(Activity activity, int type, final ShareContent shareContent, final String biz) {
		if (shareContent == null) {
			throw new ShareException("share content is null");
		}
		// TencentFilterListener处理
		if(getmTencentFilterListener() != null && getmTencentFilterListener().isFilter(type, shareContent)){
			// A filter that returns true ends the share here, with no logging and no listener
			// callback.
			return;
		}
		
		// 若标记了isAppendChannel，则在链接后追加sharetype
		try {
			if(shareContent.getExtraInfo() != null && shareContent.getExtraInfo().get("isAppendChannel") != null && (Boolean) shareContent.getExtraInfo().get("isAppendChannel")){
				String url = shareContent.getUrl();
				if(!TextUtils.isEmpty(url) && 
						type != 1024 && type != 2048 && type != 2){
					url = url.replaceFirst("[?&]sharetype=\\d+$", "");
					shareContent.setUrl(url + (url.contains("?") ? "&" : "?") + "sharetype=" + type);
				}
			}
        } catch (Exception e) {
            // ignore
        }

		// Tests a bit, not equality: any type with the 2 bit set and non-empty extData goes to
		// shareSMS and returns, even when no listener is set. Among the switch cases, only type 2
		// has that bit.
		if ((type & 2) != 0 && !TextUtils.isEmpty(shareContent.getExtData())) {
			if (mContactShareListener != null) {
				mContactShareListener.shareSMS(shareContent);
			}
			return;
		}

		// The values are read straight back from this local bundle, so shareType equals type and
		// go_bizcode equals biz.
		Bundle bundle = new Bundle();
		bundle.putInt("share_type", type);
		bundle.putString("biz", biz);
		bundle.putSerializable("share_content", shareContent);

		if (bundle != null) {
			int shareType = bundle.getInt("share_type");
			String go_bizcode = bundle.getString("biz");
			ShareContent content = (ShareContent) bundle
					.getSerializable("share_content");

			// Type 4 skips both logging and the switch, and opens WeiboEditActivity with the
			// content.
			if (shareType == 4) {
				Intent intent = new Intent(activity, WeiboEditActivity.class);
				intent.putExtra("share_content", content);
				activity.startActivity(intent);
			} else {
				if (shareContent != null) {
					Log.i("share", shareContent.toString());
				}
				if (shareContent != null) {
					switch (type) {
					// Types 8 and 16 both go to WeixinApi and differ only in the boolean passed to
					// share; 64 and 128 do the same with LaiwangApi.
					case 8:
						LoggerUtils.shareLog(8,
								go_bizcode);
						makeContentCompatibile(shareContent);
						WeixinApi api = new WeixinApi();
						api.share(activity, shareContent, false,
								mShareActionListener, type);
						break;
					case 64:
						LoggerUtils.shareLog(64,
								go_bizcode);
						makeContentCompatibile(shareContent);
						LaiwangApi aliwangApi = new LaiwangApi();
						aliwangApi.share(activity, shareContent, false,
								mShareActionListener, type);
						break;
					case 16:
						LoggerUtils.shareLog(
								16, go_bizcode);
						makeContentCompatibile(shareContent);
						WeixinApi api1 = new WeixinApi();
						api1.share(activity, shareContent, true,
								mShareActionListener, type);
						break;
					case 128:
						LoggerUtils.shareLog(
								128, go_bizcode);
						makeContentCompatibile(shareContent);
						LaiwangApi aliwangApi1 = new LaiwangApi();
						aliwangApi1.share(activity, shareContent, true,
								mShareActionListener, type);
						break;
					// The contact listener comes from a new ShareServiceImpl, not from
					// mContactShareListener. With a listener, the type is stored in extra info
					// under ShareScene and the listener takes over. Without one, 1024 falls back
					// to ContactApi and 2048 does nothing.
					case 1024:
					case 2048:
						LoggerUtils.shareLog(type, go_bizcode);
						ShareServiceImpl shareServiceImpl = new ShareServiceImpl();
						if (shareServiceImpl != null) {
							ContactShareListener contactShareListener = shareServiceImpl.getContactShareListener();
							if (contactShareListener != null) {
								HashMap<String,Object> extraMap = shareContent.getExtraInfo();
								if (extraMap == null) {
									extraMap = new HashMap<String, Object>();
								}
								extraMap.put(SHARESCENCE, type);
								shareContent.setExtraInfo(extraMap);
								contactShareListener.shareMessage(shareContent);
							} else {
								if (type == 1024) {
									Log.i("share", "share contact out");
									ContactApi contactApi = new ContactApi();
									contactApi.share(activity, shareContent, mShareActionListener, type);
								}
							}
						}
						break;
					case 256:
						LoggerUtils.shareLog(256,
								go_bizcode);
						makeContentCompatibile(shareContent);
						QZoneShare qZoneShare = new QZoneShare();
						qZoneShare.share(activity, shareContent);
						break;
					case 2:
						LoggerUtils.shareLog(2,
								go_bizcode);
						// The SMS text is the content followed directly by the URL, with no
						// separator and with null parts skipped; content Hi and URL u give Hiu.
						// The text goes in both the standard text extra and sms_body.
						Uri smsToUri = Uri.parse("smsto:");
						Intent sendIntent = new Intent(Intent.ACTION_VIEW,
								smsToUri);
						sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						String smsContent = "";
						if(shareContent.getContent() != null) {
							smsContent  += shareContent.getContent();
						} 
						if(shareContent.getUrl() != null) {
							smsContent += shareContent.getUrl();
						}

						sendIntent.putExtra("android.intent.extra.TEXT",
								smsContent);
						sendIntent.putExtra("sms_body", smsContent);
						// onComplete fires only after the SMS activity starts; if no app handles
						// the intent, only the failure toast is shown and the listener hears
						// nothing.
						try {
							activity.startActivity(sendIntent);
							if (mShareActionListener != null) {
								mShareActionListener.onComplete(type);
							}
						} catch (ActivityNotFoundException e) {
							Toast.makeText(activity, R.string.share_fail,
									Toast.LENGTH_SHORT).show();
						}
						break;
					case 512:
						LoggerUtils.shareLog(512, go_bizcode);
						makeContentCompatibile(shareContent);
						QQShareApi qqApi = new QQShareApi();
						qqApi.share(activity, shareContent);
						break;
					case 4096:
						LoggerUtils.shareLog(4096, go_bizcode);
						makeContentCompatibile(shareContent);
						DingDingApi dingDingApi = new DingDingApi();
						dingDingApi.share(activity, shareContent, mShareActionListener, type);
						break;
					// Copies only the URL. Below API level 11 the older text ClipboardManager is
					// used, because ClipData and setPrimaryClip first appear in Honeycomb.
					case 32:
						LoggerUtils.shareLog(32,
								go_bizcode);
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
							ClipboardManager copy = (ClipboardManager) activity
									.getSystemService(Context.CLIPBOARD_SERVICE);
							String text = shareContent.getUrl();
							copy.setText(text);
						} else {
							android.content.ClipboardManager copy = (android.content.ClipboardManager) activity
									.getSystemService(Context.CLIPBOARD_SERVICE);
							String text = shareContent.getUrl();
							ClipData clipData = ClipData.newPlainText(
									"Copied Text", text);
							copy.setPrimaryClip(clipData);
						}
						// Completion is reported before the toast, with no check on the clipboard
						// result.
						if (mShareActionListener != null) {
							mShareActionListener.onComplete(type);
						}
						Toast.makeText(activity, R.string.link_copy_success,
								Toast.LENGTH_SHORT).show();
						break;
					}
				}
			}
		}
	}

	/**
	 * Reads a cached Weibo token from preferences. If the session is valid, onSuccess is called
	 * synchronously. Otherwise WeiboAuthActivity is started. The listener is stored in either
	 * case.
	 */
	public void AuthWeibo(Context context,
			final AuthWeiboListener authWeiboListener) {
		mAuthWeiboListener = authWeiboListener;
		String uid = null;
		String access_token = null;
		Oauth2AccessToken accessToken = new Oauth2AccessToken();
		SharedPreferences preferences = context.getSharedPreferences(
				WEIBO_AUTH_SETTING, Context.MODE_PRIVATE);
		if (preferences != null) {
			// Missing entries default to empty strings and an expiry of 0.
			access_token = preferences.getString("access_token", "");
			accessToken.setToken(access_token);
			accessToken.setExpiresTime(preferences.getLong("expires_in", 0));
			accessToken.setRefreshToken(preferences.getString("refresh_token",
					""));
			uid = preferences.getString("uid", "");
			accessToken.setUserId(uid);
		}
		if (accessToken.isSessionValid()) {
			if (authWeiboListener != null) {
				authWeiboListener.onSuccess(uid, access_token);
			}
		} else {
			Intent intent = new Intent(context, WeiboAuthActivity.class);
			context.startActivity(intent);
		}
	}

	/**
	 * Does nothing at all when the listener is null, and calls onFail at once for an empty uid or
	 * token. Otherwise the result reaches the listener through the AsyncWeiboRunner callback.
	 */
	public void getWeiboUserPic(String uid, String accessToken,
			final int imgType,
			final GetWeiboUserPicListener getWeiboUserPicListener) {
		if (getWeiboUserPicListener != null) {
			if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(accessToken)) {
				getWeiboUserPicListener.onFail();
				return;
			}
			WeiboParameters parameters = new WeiboParameters();
			parameters.add("uid", uid);
			parameters.add("access_token", accessToken);
			AsyncWeiboRunner.request(USER_SHOW_URL, parameters, "GET",
					new RequestListener() {
						@Override
						public void onComplete(String response) {
							String pic = null;
							try {
								Log.w(Tag, "Response: " + response);
								JSONObject json = new JSONObject(response);
								// avatar_large is read first and kept for imgType values other
								// than 1, 2 and 3. getString throws when a key is absent, so a
								// response without avatar_large ends in onFail whichever imgType
								// was asked for.
								pic = json.getString("avatar_large");
								switch (imgType) {
								case 1:
									pic = json.getString("profile_image_url");
									break;
								case 2:
									pic = json.getString("avatar_large");
									break;
								case 3:
									pic = json.getString("avatar_hd");
									break;
								}
								// An empty picture URL also counts as a failure.
								if (!TextUtils.isEmpty(pic)) {
									getWeiboUserPicListener.onSuccess(pic);
								} else {
									getWeiboUserPicListener.onFail();
									Log.w(Tag, "Failed to receive access token");
								}
							} catch (Exception e) {
								getWeiboUserPicListener.onFail();
							}
						}

						@Override
						public void onException(Exception e) {
							getWeiboUserPicListener.onFail();
						}
					});
		}
	}

	/**
	 * Registers and sends with WeixinApi.APP_ID, so initWeixin has to run first; the request asks
	 * for snsapi_userinfo scope with a fixed state string.
	 */
	public void AuthWeixin(Context context) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, WeixinApi.APP_ID);
		api.registerApp(WeixinApi.APP_ID);
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "12345";
		api.sendReq(req);
	}

	/**
	 * Passes the listener set at call time, so setmGetWeixinUserPicListener should come first.
	 */
	public void getWeixinUserPic(String code) {
		WeixinApiRequest apiRequest = new WeixinApiRequest(code,
				mGetWeixinUserPicListener);
		apiRequest.getTokenAndUserPic();
	}

	/**
	 * Returns false for a null activity; otherwise returns what WeixinHelper reports.
	 */
	public boolean shareMMFriendsByIntent(Activity activity,Uri imageUri, String text) {
		if (activity == null)
			return false;
		WeixinHelper helper = new WeixinHelper(activity);
		boolean mInstallStatus = helper.shareFriends(imageUri, text);
		return mInstallStatus;
	}

	public boolean shareMMTimelineByIntent(Activity activity,Uri imageUri, String text) {
		if (activity == null)
			return false;
		WeixinHelper helper = new WeixinHelper(activity);
		boolean mInstallStatus = helper.shareTimeline(imageUri, text);
		return mInstallStatus;
	}

	/**
	 * These init methods write static fields of other classes, so the values are process-wide and
	 * the last call wins.
	 */
	public  void initWeixin(String appid,String appsecret){
		WeixinApi.APP_ID = appid;
		WeixinApi.APP_SECRET = appsecret;
	}

	public  void initLaiwang(String accessToken,String serectId){
		LaiwangApi.ALIPAY_SERCETID = serectId;
		LaiwangApi.ALIPAY_TOKEN = accessToken;
	}

	public void initWeiBo(String appid,String appsecret,String redirect){
		WeiboAuthActivity.APP_ID = appid;;
		WeiboAuthActivity.APP_SECRET = appsecret;
		WeiboAuthActivity.REDIRECT_URL = redirect;
	}

	public void setAppName(String appName){
		ShareConstant.APP_NAME = appName;
	}

	//如果要用QQ和QZONE分享，QQ互联的appID
	public void initQQ(String appid){
		QQShareApi.mAppid = appid;
	}

	//如果要用QQ和QZONE分享，QQ互联的appID
	public void initQZone(String appid){
		QZoneShare.mAppid = appid;
	}

	public void initAlipayContact(String appid){
		ContactApi.APP_ID = appid;
	}

	/**
	 * 判断是否安装了钉钉
	 * 
	 * @param context
	 * @return
	 */
	public boolean isDingDingInstalled(Context context) {
		// Each call creates a new DingTalk API object from DingDingApi.mAppid and replaces the
		// cached field.
		iddShareApi = DDShareApiFactory.createDDShareApi(context,
				DingDingApi.mAppid, true);
		return iddShareApi.isDDAppInstalled();
	}

	/**
	 * 判断钉钉当前版本是否支持OpenAPI
	 * @param context
	 * @return
	 */
	public boolean isDingDingSupported(Context context) {
		iddShareApi = DDShareApiFactory.createDDShareApi(context,
				DingDingApi.mAppid, true);
		return iddShareApi.isDDSupportAPI();
	}

	/**
	 * Fills a null or empty URL and title with defaults. It runs for types 8, 16, 64, 128, 256,
	 * 512 and 4096, but not for SMS, the clipboard or contact sharing.
	 */
	private static void makeContentCompatibile(ShareContent content) {
		if (content.getUrl() == null || content.getUrl().length() <= 0) {
			content.setUrl("http://share.example/share/index.htm");
		}
		if (content.getTitle() == null || content.getTitle().length() <= 0) {
			content.setTitle("分享一下");
		}
	}
	private IDDShareApi iddShareApi;
}
