/*
 * Reads device facts for monitoring: a resource-bucket label for the default display's density,
 * the package of the default home activity, and this app's app-ops mode for a given operation,
 * read by reflection. The three static methods are independent and share only the log tag.
 */
package com.alipay.android.phone.mobilesdk.monitor.manufacturer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Binder;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.norriria.android.hotspot.Hack;

import java.lang.reflect.Method;

/**
 * 厂商读取工具类
 */
public class ManufacturerUtils {
	private static final String TAG = "ManufacturerUtils";

	public ManufacturerUtils() {
		Class<Hack> hack = Hack.class;
	}

	public static String getScreenDensityBucket(Context context) {
		if (context == null) {
			return null;
		}
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
        // Exact densityDpi values map to labels, e.g. 480 gives "xxhdpi". Any value not listed,
        // such as 420, falls to the default and comes back as its number in text, "420".
        switch (metrics.densityDpi) {// 图片适配
            case DisplayMetrics.DENSITY_LOW:
                return "ldpi";
            case DisplayMetrics.DENSITY_MEDIUM:
                return "mdpi";
            case DisplayMetrics.DENSITY_TV:
                return "tvdpi";
            case DisplayMetrics.DENSITY_HIGH:
                return "hdpi";
            case DisplayMetrics.DENSITY_XHIGH:
                return "xhdpi";
            case DisplayMetrics.DENSITY_400:
                return "400dpi"; // 不规则的分辨率
            case DisplayMetrics.DENSITY_XXHIGH:
                return "xxhdpi";
            // DENSITY_560 shares the xxxhdpi label.
            case DisplayMetrics.DENSITY_560:
            case DisplayMetrics.DENSITY_XXXHIGH:
                return "xxxhdpi";
            default:
                return "" + metrics.densityDpi;
        }
	}

	/**
	 * 获取当前设备launcher 包名
	 */
	public static String getLauncherPackageName(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		// With no default home app chosen, the home intent resolves to the system chooser, whose
		// package is "android". That case is reported as null, like a missing activityInfo.
		ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
		if (resolveInfo.activityInfo == null
				|| resolveInfo.activityInfo.packageName.equals("android")) {
			return null;
		} else {
			return resolveInfo.activityInfo.packageName;
		}
	}

	/**
	 * reflect appops service to get option status
	 * @param context
	 * @param op
	 * @return -1 : unknown; 0:allow ; 1:deny; <br>
     * OP_POST_NOTIFICATION= 11<br>
     *        See {@link android.app.AppOpsManager} for details.<br>
	 */
	public static int getOptionValue(Context context, int op){
		int status = -1;
		if(context == null) {
			return status;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // only 4.4 or above can support appops service.
			try {
				Object service = context.getSystemService(Context.APP_OPS_SERVICE);
				Class serviceClass = service.getClass();
				Class[] classes = new Class[]{int.class, int.class, String.class};
				// The method is looked up by its (int op, int uid, String package) signature on
				// the service's runtime class.
				Method method = serviceClass.getDeclaredMethod("checkOp", classes);
				method.setAccessible(true); //make accessible
				// Outside an incoming binder call, this returns the uid of the current process, so
				// the check applies to this app.
				int sourceUid = Binder.getCallingUid();
				String packageName = context.getPackageName();
				Object result = method.invoke(service, op, sourceUid, packageName);
				// The boxed Integer result is unboxed as the mode. Any reflection or call failure
				// is logged and leaves the status at -1, as does a platform below KitKat.
				status = (int) result;
			} catch (Throwable e) {
				LoggerFactory.getTraceLogger().error(TAG, e);
			}
		}
		return status;
	}
}
