package com.alipay.mobile.commonshare;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Shares an image and text by starting WeChat's own share screens; returns false when WeChat is
 * not installed.
 */
public class WeixinHelper {
	private static final String PACKAGE = "com.tencent.mm";
	private final Context mContext;

	public WeixinHelper(Context context) {
		mContext = context;
	}

	public boolean shareFriends(Uri imageUri, String text) {
		return share(PACKAGE + ".ui.tools.ShareImgUI", imageUri, text);
	}

	public boolean shareTimeline(Uri imageUri, String text) {
		return share(PACKAGE + ".ui.tools.ShareToTimeLineUI", imageUri, text);
	}

	private boolean share(String activity, Uri imageUri, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setComponent(new ComponentName(PACKAGE, activity));
		if (imageUri != null) {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, imageUri);
		} else {
			intent.setType("text/plain");
		}
		intent.putExtra("Kdescription", text);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		if (intent.resolveActivity(mContext.getPackageManager()) == null) {
			return false;
		}
		if (!(mContext instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		mContext.startActivity(intent);
		return true;
	}
}
