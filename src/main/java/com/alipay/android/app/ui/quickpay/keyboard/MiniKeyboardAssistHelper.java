/*
 * Shows and hides the secure keyboard for an activity, and falls back to the system soft keyboard
 * where the secure one is not used. Both show and hide branch on GlobalConstant.SDK_TYPE: for the
 * two named channel types only the system keyboard is touched. Otherwise each call builds a fresh
 * MiniKeyboardUtil to do the work, and any Throwable from it is caught. updateOrientataion calls
 * isAddKeyboard to decide whether the secure keyboard must be hidden before the system one.
 */
package com.alipay.android.app.ui.quickpay.keyboard;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alipay.android.app.flybird.ui.util.FlybirdUiUtils;
import com.alipay.android.app.pay.GlobalConstant;
import com.alipay.android.app.util.LogUtils;
import com.alipay.android.app.util.ResUtils;

/**
 * 
 * 键盘辅助类
 *
 */
public class MiniKeyboardAssistHelper {
    
    /**
     * 是否被添加
     * @param activity
     * @return 当键盘显示中，返回true，键盘不显示，返回false
     */
    public static boolean isAddKeyboard(Activity activity) {
    	if (activity != null) {
    		ViewGroup mainGroup = (ViewGroup) activity.findViewById(android.R.id.content);
    		if (mainGroup != null) {
				// The keyboard is looked up by resource id inside the content view. It counts as
				// shown only when it exists and is VISIBLE, so a view that was added but is hidden
				// or gone returns false.
				View keyboardView = mainGroup.findViewById(ResUtils.getId("keyboard_view")); // 键盘控件
				return keyboardView != null && keyboardView.getVisibility() == View.VISIBLE;
			}
		}
        return false;
    }

    /**
     * 旋转键盘
     * @param activity
     * @param orientation
     */
    public static void updateOrientataion(Activity activity, int orientation) {
    	if (activity == null) {
    		return;
    	}
    	
    	// The secure keyboard is torn down only when it is visible; the system keyboard is hidden
    	// afterwards in every case.
    	if (isAddKeyboard(activity)) {
    		hideKeyboard(activity, null);
    	}
    	
    	FlybirdUiUtils.hideKeybroad(activity.getWindow().getDecorView().getWindowToken(), activity);
    }
    
    /**
     * 
     * @param activity
     * @param mainLayouShowLevel
     */
    public static void hideKeyboard(Activity activity, MainLayouShowLevel mainLayouShowLevel) {
    	LogUtils.d("msp", "安全键盘隐藏[MainLayouShowLevel:" + mainLayouShowLevel + "]");
    	if (activity == null) {
    		return;
    	}

    	// 隐藏默认的键盘 
    	FlybirdUiUtils.hideKeybroad(activity.getWindow().getDecorView()
				.getWindowToken(), activity);

    	// 隐藏备用键盘
    	if (TextUtils.equals(GlobalConstant.SDK_TYPE,
				"AliChannelInfo")) {
		}
		else if (TextUtils.equals(GlobalConstant.SDK_TYPE,
				"WeiboChannelInfo")) {
			
		} else {
			// For any channel type other than the two named ones, the secure keyboard is hidden
			// and then cleared. A failure at either step is logged rather than thrown.
			try {
	    		MiniKeyboardUtil miniKeyboardUtil = new MiniKeyboardUtil(activity);
	    		miniKeyboardUtil.hideKeyboardNow(activity, mainLayouShowLevel);
	    		miniKeyboardUtil.clear();
	        } 
	        catch (Throwable e) {
	            LogUtils.printExceptionStackTrace(e);
	        }
		}
    }

    /**
     * 
     * @param miniKeyboardType
     * @param activity
     * @param editText
     * @param keyListener
     * @param fullScreen
     * @param mainLayouShowLevel
     */
	public static void showKeyboard(MiniKeyboardType miniKeyboardType,
			Activity activity, EditText editText, KeyListener keyListener,
			boolean fullScreen, MainLayouShowLevel mainLayouShowLevel) {
		LogUtils.d("msp", "安全键盘显示[MiniKeyboardType:" + miniKeyboardType
				+ "][MainLayouShowLevel:" + mainLayouShowLevel +"][" +
				"fullScreen:" + fullScreen + "]");
		if (activity == null) {
			return;
		}

		// The two named channel types always get the system keyboard and never the secure one.
		if (TextUtils.equals(GlobalConstant.SDK_TYPE,
				"AliChannelInfo")) {
			FlybirdUiUtils.showKeybroad(editText);
			return;
		} else if (TextUtils.equals(GlobalConstant.SDK_TYPE,
				"WeiboChannelInfo")) {
			FlybirdUiUtils.showKeybroad(editText);
			return;
		}

		// In landscape the system keyboard is used instead of the secure one.
		if (Configuration.ORIENTATION_LANDSCAPE == activity.getResources()
				.getConfiguration().orientation) {
			FlybirdUiUtils.showKeybroad(editText);
			return;
		}

		// The system keyboard is hidden first so it does not appear alongside the secure keyboard.
		FlybirdUiUtils.hideKeybroad(editText);

		try {
			MiniKeyboardUtil miniKeyboardUtil = new MiniKeyboardUtil(activity);
			miniKeyboardUtil.showKeyboardNow(miniKeyboardType, editText,
					keyListener, fullScreen, mainLayouShowLevel);
		} catch (Throwable e) {
			// If building or showing the secure keyboard fails, the system keyboard is shown
			// instead so the field can still take input.
			FlybirdUiUtils.showKeybroad(editText);

			LogUtils.printExceptionStackTrace(e);
		}
	}
	
	/**
	 * Show level passed to MiniKeyboardUtil; in this class it is only logged and forwarded.
	 */
	public enum MainLayouShowLevel {
		PRE, PARENT, BACKGROUND
	}
	
}
