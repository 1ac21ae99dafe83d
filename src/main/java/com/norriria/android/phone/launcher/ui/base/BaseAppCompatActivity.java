/*
 * A base activity that can swallow the back key and can draw its content behind a transparent
 * status bar. loadContentViewWithTheme chooses the API 23+ path or the older path, sets the
 * layout, then pads the given root view down by the status bar height so its content clears the
 * bar. On API 23+ the icon style comes from isDark, which setTranslucentStatusBarDarkCompat sets
 * to false before applying. The bar height is read from the system dimen once and then cached.
 */
package com.norriria.android.phone.launcher.ui.base;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.norriria.android.phone.common.component.custom.CustomFragmentActivity;

import java.util.HashMap;
import java.util.Map;

public class BaseAppCompatActivity extends CustomFragmentActivity {
	/**
	 * 是否禁用返回键
	 */
	private boolean mForbidBack = false;
	private Map<String, Integer> mStringMaps = new HashMap<String, Integer>();
	private static boolean IS_FOREGROUND;
    /**
     * Cached height in pixels; 0 means it has not been found yet.
     */
    private int mStatusbarHeight = 0;
    /**
     * true sets SYSTEM_UI_FLAG_LIGHT_STATUS_BAR and false clears it. Only
     * setTranslucentStatusBarDarkCompat changes it, and nothing here sets it back to true.
     */
    private boolean isDark = true;

    public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && mForbidBack) {
			return true;
		} 
		return super.onKeyDown(keyCode, event);
	}

	public void setTranslucentStatusBarLightCompat() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			setTranslucentStatusBarLightV23();
		} else {
			setTranslucentStatusBarLight();
		}
	}

	public void setTranslucentStatusBarDarkCompat() {
		// It must change before applying, because setTranslucentStatusBarLightV23 reads it.
		isDark = false;
		setTranslucentStatusBarLightCompat();
	}

	/**
	 * The window flags are set before setContentView; the padding is applied only if rootViewId is
	 * found in the new layout.
	 */
	public void loadContentViewWithTheme(@LayoutRes int layoutResId, int rootViewId){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setTranslucentStatusBarLightV23();
        } else {
            setTranslucentStatusBarLight();
        }
        setContentView(layoutResId);
        View view = findViewById(rootViewId);
        if(null != view){
            view.setPadding(0, getStatusbarHeight(), 0, 0);
        }
    }

    /**
	 * 设置status bar的样式，对4.4以上有效果
	 */
    private void setTranslucentStatusBarLight() {
        // KitKat only gets the translucent flag. From Lollipop on, that flag is cleared again in
        // favour of a transparent bar color with layout-fullscreen flags, which lets content draw
        // under the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // lollipop
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            
            // 使用炫彩进行背景设置
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

	@TargetApi(Build.VERSION_CODES.M)
	private void setTranslucentStatusBarLightV23() {
		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(Color.TRANSPARENT);
		// This must follow setSystemUiVisibility, which replaced the whole flag set, so that the
		// light bar bit is added on top of it.
		setSystemBarTheme(isDark);
	}

    public void setSystemBarTheme(boolean isDark) {
        // Starting from the current flags keeps the layout flags, and only the light status bar
        // bit is toggled.
        int flag = getWindow().getDecorView().getSystemUiVisibility();
        if (!isDark) {
            flag = flag & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flag = flag | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        getWindow().getDecorView().setSystemUiVisibility(flag);
    }

    /**
     * getStatusbarHeight
     * @return
     */
    public int getStatusbarHeight() {
        // Once a height above zero is found it is reused. If the dimen is missing, the height
        // stays 0 and is looked up again on the next call.
        if(mStatusbarHeight > 0) return mStatusbarHeight;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            mStatusbarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return mStatusbarHeight;
    }
}
