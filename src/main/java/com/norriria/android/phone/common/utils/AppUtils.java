/*
 * Static helpers shared across the app. They check foreground state through ActivityManager, show
 * centered custom-layout toasts through a lazily created main-thread Handler, and read package and
 * manifest data through PackageManager. They also test login through the LoginService found in
 * ServiceManager, check time windows and version strings, tint the status bar or make it
 * translucent on newer API levels, and route navigation through Nav. The methods do not call one
 * another, except that getSystem uses the private reflective property reader. The only shared
 * state is the static Handler.
 */
package com.norriria.android.phone.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.NavUri;
import com.norriria.android.phone.common.service.R;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.AccountInfo;
import com.norriria.android.phone.common.service.login.LoginService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AppUtils {

    /**
     * Main-looper handler created on the first toast call and reused afterwards; posting to it
     * lets toast be called from any thread.
     */
    private static Handler sHandler;

    public static boolean isAppOnForeground(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();

        // Only the front task is requested; the app counts as foreground when that task's top
        // activity belongs to this package, and a null or empty task list gives false.
        List<ActivityManager.RunningTaskInfo> appProcesses = activityManager.getRunningTasks(1);
        if (appProcesses == null || appProcesses.size() <= 0)
            return false;

        if (packageName.equals(appProcesses.get(0).topActivity.getPackageName())) {
            return true;
        }

        return false;
    }


    /**
     * Nothing is shown for a null context. period goes straight to Toast.setDuration, so it should
     * be one of Toast's duration constants. The toast is built inside the posted Runnable, so it
     * is always created on the main thread, even when toast is called from a worker.
     */
    public static void toast(final Context context, final String msg, final int period) {
        if (sHandler == null) sHandler = new Handler(Looper.getMainLooper());
        if (context != null) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast toast = new Toast(context);
                    // The layout must contain a TextView with id android.R.id.message; without it
                    // findViewById returns null and setText throws.
                    View view = LayoutInflater.from(context).inflate(R.layout.transient_notification, null);
                    TextView message = (TextView) view.findViewById(android.R.id.message);
                    message.setText(msg);
                    toast.setView(view);
                    toast.setDuration(period);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            });
        }
    }


    public static void reportAlive(){
        // Records one behavior event with seed id reportActive, whose first parameter is the
        // channel string taken from AppInfo.
        AppInfo cdpAppInfo = AppInfo.getInstance();
        Behavor behLogEntity = new Behavor();
        behLogEntity.setSeedID("reportActive");
        behLogEntity.setParam1(cdpAppInfo.getmChannels());

        LoggerFactory.getBehavorLogger().event(null, behLogEntity);
    }

    /**
     * 当前id已登陆
     */
    public static boolean hasLogin(){
        // LoginService is looked up by its interface name on every call; if none is registered,
        // the user is treated as logged out.
        LoginService loginService = (LoginService)ServiceManager.findServiceByInterface(LoginService.class.getName());
        if( loginService != null ){
            AccountInfo accountInfo = loginService.getAccountInfo();
            // Both the role id and the session id must be non-empty; if either is missing, the
            // user is not logged in.
            return accountInfo != null && !TextUtils.isEmpty(accountInfo.getRoleId())
                    && !TextUtils.isEmpty(accountInfo.getSessionId());
        }
        return false;
    }


    /**
     * Returns the meta-data entry as text via toString, so integer or boolean entries come back as
     * strings. A lookup error and an absent key each throw RuntimeException; the method never
     * returns null.
     */
    public static String getMetaDataValue(Context context, String name) {
        PackageManager packageManager = context.getPackageManager();
        Object value = null;
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                value = applicationInfo.metaData.get(name);
            }
        } catch (Exception e) {
            throw new RuntimeException("Could not read the name in the manifest file.", e);
        }

        if (value == null) {
            throw new RuntimeException("The name '" + name + "' is not defined in the manifest file's meta data.");
        }
        return value.toString();
    }

    public static boolean isDebug(Context context) {
        // True when the application context's ApplicationInfo flags include FLAG_DEBUGGABLE.
        return (context.getApplicationContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * 获取App版本名
     */
    public static String getVersion(Context context) {
        PackageManager manager = context.getPackageManager();
        String version = "";
        try {
            // A NameNotFoundException leaves the empty-string default in place instead of
            // propagating.
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

    /**
     * 获取App包名
     */
    public static String getPackageName(Context context) {
        PackageManager manager = context.getPackageManager();
        String packageName = "";
        try {
            // Looks up this app's own PackageInfo; on NameNotFoundException the empty string is
            // returned.
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            packageName = info.packageName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return packageName;
    }

    public static boolean isTopActivity(Activity topActivity) {
        if (topActivity != null) {
            ActivityManager activityManager = (ActivityManager) topActivity.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the front task is requested. Both its top activity's package and its exact
            // class name must match topActivity's runtime class, and a null activity gives false.
            List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(1);
            if (runningTaskInfo.size() > 0) {
                ComponentName componentName = runningTaskInfo.get(0).topActivity;
                String packageName = topActivity.getPackageName();
                String className = topActivity.getClass().getName();
                if (packageName.equals(componentName.getPackageName()) && className.equals(componentName.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 校验现在的时间是否在开时间和结束时间之间
     */
    public static boolean checkTime(String startDay, String endDay) {
        // An empty start makes the result false, while an empty end leaves the window open-ended.
        boolean timeFlag = true;
        // Both bounds use the pattern yyyy-MM-dd HH:mm:ss in the default time zone; if either
        // string fails to parse, the whole check returns false.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (!TextUtils.isEmpty(startDay)) {
            Date startDate;
            Date endDate = null;
            try {
                startDate = format.parse(startDay);
            } catch (ParseException e) {
                return false;
            }

            if (!TextUtils.isEmpty(endDay)) {
                try {
                    endDate = format.parse(endDay);
                } catch (ParseException e) {
                    return false;
                }
            }

            Date nowDate = new Date();
            // before and after are strict comparisons, so a current time exactly equal to either
            // bound still counts as inside the window.
            if (nowDate.before(startDate)) {
                return false;
            }
            if (endDate != null) {
                if (nowDate.after(endDate)) {
                    return false;
                }
            }
        } else {
            timeFlag = false;
        }

        return timeFlag;
    }

    /**
     * 比较两个版本号
     *
     * @return 0 ( SourceVersion == TargetVersion ) <br>
     * 负数 ( SourceVersion < TargetVersion ) <br>
     * 正数 ( SourceVersion > TargetVersion ) <br>
     * @throws Exception 参数为空时
     */
    public static int compareVersion(String SourceVersion, String TargetVersion) throws Exception {
        if (SourceVersion == null || TargetVersion == null) {
            throw new Exception("compareVersion error:illegal params.");
        }
        // Segments are compared as strings, not numbers: first by length, then lexicographically,
        // so digit segments without leading zeros order numerically. Example: 1.10 vs 1.9 gives
        // lengths 2 - 1 = 1, so 1.10 is greater; 1.2 vs 1.2.0 ties on the shared segments and
        // returns 2 - 3 = -1.
        String[] firstArray = SourceVersion.split("\\.");
        String[] secondArray = TargetVersion.split("\\.");
        int minLength = Math.min(firstArray.length, secondArray.length);
        int diff = 0;
        for (int i = 0; i < minLength; i++) {
            diff = firstArray[i].length() - secondArray[i].length();
            if (diff != 0) {
                break;
            }
            diff = firstArray[i].compareTo(secondArray[i]);
            if (diff != 0) {
                break;
            }
        }
        // When every shared segment matches, the version with more segments counts as greater, and
        // equal counts give 0.
        return diff != 0 ? diff : firstArray.length - secondArray.length;
    }

    public static void setWindowStatusBarColor(Activity activity, int color) {
        // Below Lollipop the call does nothing. color is a resource id resolved through the
        // activity's resources, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set so the window paints
        // the status bar itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(color));
        }
    }

    /**
     * Like setWindowStatusBarColor, but color is an ARGB value, not a resource id.
     */
    public static void setWindowStatusBarIntColor(Activity activity, int color) {
        // Same Lollipop guard and window flag as the resource-id variant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * Names the vendor ROM from its system properties: "sys_miui", "sys_flyme", "sys_emui", or
     * "sys_other" for any other system.
     */
    public static String getSystem() {
        // The checks run in a fixed order and the first match wins: the first property key, then
        // the second, then a lowercase search of Build.DISPLAY.
        if (!TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"))) {
            return "sys_miui";
        }
        if (!TextUtils.isEmpty(getSystemProperty("ro.build.version.emui"))) {
            return "sys_emui";
        }
        if (Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme")) {
            return "sys_flyme";
        }
        return "sys_other";
    }

    private static String getSystemProperty(String key) {
        try {
            // Calls the hidden SystemProperties.get(String) by reflection; any failure returns
            // null, which TextUtils.isEmpty treats as empty, so getSystem moves on to its next
            // check.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            return (String) systemProperties.getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }

    public static void setWindowStatusBarTranslucent(Activity activity) {
        // KitKat and newer only; on older releases the window is left untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Colors the text from the first digit to the last digit, inclusive, with one fixed color.
     * Example: in "Wait 30 s, 5 left" the first digit is at index 5 and the last at index 11, so
     * the span covers 5 to 12 and colors "30 s, 5". Null or empty input, text with no digits, or
     * text with a single digit is returned unchanged, because then endIndex is not greater than
     * startIndex.
     */
    public static CharSequence getHintMessage(String originSource) {
        CharSequence source = originSource;
        if (!TextUtils.isEmpty(originSource)) {
            int startIndex = 0;
            int endIndex = 0;

            for (int i = 0; i < originSource.length(); i++) {
                if (Character.isDigit(originSource.charAt(i))) {
                    startIndex = i;
                    break;
                }
            }

            for (int i = originSource.length() - 1; i > 0; i--) {
                if (Character.isDigit(originSource.charAt(i))) {
                    endIndex = i;
                    break;
                }
            }

            if (endIndex > startIndex) {
                SpannableString spannableString = new SpannableString(originSource);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00A2AC")), startIndex, endIndex + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                return spannableString;
            }

        }

        return source;
    }

    public static boolean isPkgInstalled(Context context, String pkg) {
        PackageInfo packageInfo = null;
        try {
            PackageManager pm = context.getPackageManager();
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // the method maps that to false.
            packageInfo = pm.getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        return packageInfo != null;
    }

    public static String getErrorCode(String errorCode) {
        // Keeps only the last three characters, so ABC1234 becomes 234; codes of three characters
        // or fewer come back unchanged, and the code must not be null.
        if (errorCode.length() >= 3) {
            return errorCode.substring(errorCode.length() - 3, errorCode.length());
        }
        return errorCode;
    }
    /**
     * 去首页
     */
    public static void goMainPage(Context context){
        // Navigates through Nav to the home host's index path.
        Nav.from(context).toUri(NavUri.scheme("mybank").host("home").path("/index"));
    }

    /**
     * Opens url in the H5 container.
     */
    public static void toH5(Context context, String url) {
        Nav.from(context).toH5(url);
    }
}
