/*
 * Shares content through the messaging SDK: share checks that the messaging app is installed and
 * reports a missing app through a toast and the listener. Otherwise it normalizes the URL, writes
 * any image bytes to a cache file and passes the fields to shareComponent, which builds the
 * message and sends it with transactData. The appName field is shared with getSourceName and
 * decides the source label. markAndClearTempFile keeps only the latest saved image path in private
 * preferences and deletes the previous file each time.
 */
package com.alipay.mobile.commonshare;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.laiwang.sdk.message.IILWMessage;
import com.laiwang.sdk.openapi.ILWAPI;
import com.laiwang.sdk.openapi.LWAPIFactory;
import com.norriria.android.hotspot.Hack;
import com.nortenix.dex2jar2;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 
 * API类
 *
 */
public class LaiwangApi {
	public static String ALIPAY_TOKEN = "YOUR_LAIWANG_APP_KEY";
	public static String ALIPAY_SERCETID = "YOUR_LAIWANG_SECRET";
	private String appName = ShareConstant.APP_NAME;

	public LaiwangApi() {
		Class<Hack> c = Hack.class;
	}

	/**
	 * 分享功能入口
	 * @param context
	 * @param content
	 * @param isTimeline
	 * @param listener
	 * @param requestCode
	 */
    public void share(Context context, ShareContent content, boolean isTimeline, ShareActionListener listener, int requestCode) {
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
		//如果未设置appName
		if (TextUtils.isEmpty(ShareConstant.APP_NAME)) {
			// appName was copied from ShareConstant.APP_NAME at construction, so a name set there
			// after construction is not picked up, and once this default is assigned it stays for
			// later calls.
			appName = "支付宝";
		}

		Log.w("LaiwangApi", "appName = " + appName);
		Log.w("LaiwangApi", "ShareConstant.APP_NAME = " + ShareConstant.APP_NAME);
		/**
		 * Facory创建LWAPI实例
		 */
		ILWAPI laiwangApi = LWAPIFactory.createLWAPI(
				context.getApplicationContext(), ALIPAY_TOKEN,
				ALIPAY_SERCETID, 538181889, null, appName);

		// The callback returns 0 for any message and ignores its text.
		laiwangApi.registCallback(new ILWAPI.IILaiwangApiCallback() {
			{
				Class<Hack> c = Hack.class;
			}

			@Override
			public int onDisplay(String message) {
				return 0;
			}

		});
		//检查是否又安装来往
		boolean result = laiwangApi.isLWAppInstalled();
		// With the app missing, no message is built and the listener gets onException with
		// APP_UNINSTALL instead of onComplete.
		if (!result) {
			if (ShareIsNeedToast.isNeedToast(content)) {
				Toast.makeText(context, R.string.laiwang_not_install, Toast.LENGTH_SHORT).show();
			}
			if (listener != null) {
				listener.onException(requestCode, new ShareException("客户端未安装", ShareException.APP_UNINSTALL));
			}
		} else{
			if (!TextUtils.isEmpty(content.getUrl()) && content.getUrl().toLowerCase().startsWith("http")) {
				content.setUrl("http" + content.getUrl().substring(4));
			}
			// The type string chosen here also decides the source label through getSourceName.
			if (isTimeline) { // 分享至来往动态
				shareComponent(laiwangApi, context, "LaiwangShareActivity", content.getTitle(),
						content.getContent(), saveLocalImagePath(context, content.getImage()),
						content.getImgUrl(), content.getUrl(), "DYNAMIC2");
			} else {
				shareComponent(laiwangApi, context, "LaiwangShareActivity", content.getTitle(),
						content.getContent(), saveLocalImagePath(context, content.getImage()),
						content.getImgUrl(), content.getUrl(), "SMS");
			}
			// onComplete fires as soon as shareComponent returns, and nothing here waits for a
			// result from the messaging app.
			if( listener != null ) {
				listener.onComplete(requestCode);
			}
		}
	}

	/**
	 * 发送分享消息
	 * 
	 * @param laiwangApi
	 * @param context
	 * @param uniqueKey
	 * @param title
	 * @param content
	 * @param localImgPath
	 * @param imgUrl
	 * @param url
	 * @param type
	 */
    public void shareComponent(ILWAPI laiwangApi, final Context context,
                               String uniqueKey, final String title, final String content,
                               final String localImgPath, final String imgUrl, final String url,
                               String type) {
		dex2jar2.b(dex2jar2.a() ? 1 : 0);

		Log.w("LaiwangApi", "SourceName = " + getSourceName(type));

		// localImgPath is null when there was no image or saving it failed, and imgUrl is passed
		// alongside it. getSourceName runs again here, so it gives the same label that was logged.
		final IILWMessage message = LWAPIFactory.createComMessage(title,
				content, url, localImgPath, imgUrl,
				getSourceName(type), type);

		// 初始化Message，应用创建者设置
		message.setAppkey(ALIPAY_TOKEN);

		message.setMessageActiviy("laiwang.share.sdk.1111");
		/**
		 * 使用transactData接口分享至来往
		 */
		laiwangApi.transactData(context, message, 538120227);
	}

	/**
	 * 获取分享内容来源(来自appName)
	 * 
	 * @param type
	 * @return
	 */
	private String getSourceName(String type) {
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
		// A null type would throw here, but every call in this class passes a literal. For
		// example, with appName "X", "DYNAMIC2" gives "X" while "SMS" gives "来自X".
		if (type.equals("DYNAMIC2")) {
			return appName;
		} else {
			return "来自" + appName;
		}
	}

	/**
	 * 保存本地图片路径
	 * 
	 * @param context
	 * @param image
	 * @return
	 */
	private String saveLocalImagePath(Context context, byte[] image) {
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
		// The method stays null for a null or empty array and for any exception thrown while
		// writing.
		String path = null;
		//判断图片是否为空
		if (image != null && image.length != 0) {
			try {
				File dir;
				//判断sd卡是否可用
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					//判断SDK版本，获取相应缓存目录
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
						// getExternalCacheDir can return null, in which case dir.exists() throws
						// and the catch returns null.
						dir = context.getExternalCacheDir();
					} else {
						dir = new File(Environment.getExternalStorageDirectory(), "/Android/data/" + context.getApplicationInfo().packageName + "/cache/");
					}
				} else {
					//直接获取一般缓存目录
					dir = context.getCacheDir();
				}

				//如果目录不存在，那么创建
				if (!dir.exists()) {
					dir.mkdirs();
				}
				//创建目标文件及输出流
				File file = new File(dir, System.currentTimeMillis() + ".jpg");
				file.createNewFile();
				FileOutputStream fos = new FileOutputStream(file);
				// The finally closes the stream even when the write throws, and that exception
				// then reaches the outer catch.
				try {
					fos.write(image);
				} finally {
					fos.close();
				}
				// The path is set before cleanup so that this new file is the one recorded in
				// preferences.
				path = file.getAbsolutePath();
				//清理临时文件
				markAndClearTempFile(context, path);
			} catch (Exception ex) {
				path = null;
			} 
		}

		return path;
	}

	/**
	 * 将文件标记并清理
	 * @param context
	 * @param path
	 */
	private void markAndClearTempFile(Context context, String path){
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
		SharedPreferences sp = context.getSharedPreferences("share_temp_file", Context.MODE_PRIVATE);
		// On the first call nothing is stored yet, so there is nothing to delete.
		String lastPath = sp.getString("path", null);
		if (lastPath != null){
			File tempFile = new File(lastPath);
			if (tempFile.exists()){
				tempFile.delete();
			}
		}
		// commit writes synchronously, so the next share reads this path as the one to delete.
		sp.edit().putString("path", path).commit();
	}
}
