package com.alipay.mobile.commonshare;

import android.app.Activity;
import android.os.Bundle;

/**
 * Weibo sign-in screen. The Weibo sign-in service cannot be reached from this build, so the screen
 * ends at once without a token (RESULT_CANCELED, no "weibo_token" extra).
 */
public class WeiboAuthActivity extends Activity {
	public static String APP_ID = "";
	public static String APP_SECRET = "";
	public static String REDIRECT_URL = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
