/*
 * Shows toasts that are centred by default. showToast inflates a custom layout with an icon and
 * text, and keeps the latest toast in mToast so cancalToast can cancel it. showTextToastCenter
 * shows a plain text toast that is not kept, so this class cannot cancel it.
 */
package com.alipay.android.app.ui.quickpay.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.app.util.ResUtils;

/**
 * 
 * 自定义Toast
 *
 */
public class CustomToast {
	/**
	 * 最近一次显示的自定义toast
	 */
	public static Toast mToast;
	
	public static void showToast(Activity activity, int iconId, String text) {
		showToast(activity, iconId, text, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * 显示带图标的自定义Toast
	 * 
	 * @param activity
	 * @param iconId
	 * @param text
	 * @param gravity
	 * @param xOffset
	 * @param yOffset
	 */
	public static void showToast(Activity activity, int iconId, String text, int gravity, int xOffset, int yOffset) {
		LayoutInflater layoutInflater = activity.getLayoutInflater();	
		View layout = layoutInflater.inflate(ResUtils.getLayoutId("mini_ui_custom_toast"), null);

		ImageView image = (ImageView) layout.findViewById(ResUtils.getId("mini_toast_icon"));
		image.setImageResource(iconId);
		TextView textView = (TextView) layout.findViewById(ResUtils.getId("mini_toast_text"));
		textView.setText(text);
		// An alpha of 192 out of 255 leaves the background about 75% opaque, so the toast is
		// partly see-through.
		layout.getBackground().setAlpha(192);

		// Each call builds a new Toast from the application context and replaces mToast, so only
		// the most recent toast can be cancelled.
		mToast = new Toast(activity.getApplicationContext());
		mToast.setGravity(gravity, xOffset, yOffset);
		// Empty text, or text of 10 or more characters, gets LENGTH_LONG. For example, 9
		// characters shows short and 10 shows long.
		mToast.setDuration(TextUtils.isEmpty(text) || text.length() >= 10 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		mToast.setView(layout);
		mToast.show();
	}

	/**
	 * Does nothing when no custom toast has been shown yet.
	 */
	public static void cancalToast() {
		if (null != mToast) {
			mToast.cancel();
		}
	}

	public static void showTextToastCenter(Context context, String text) {
		// Same 10-character rule as showToast.
		int duration = !TextUtils.isEmpty(text) && text.length() < 10 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG;
		Toast toast = Toast.makeText(context, text, duration);	
		toast.setGravity(Gravity.CENTER, 0, 0);//居中
		toast.show();
	}
}
