/*
 * Gives Android helpers for three jobs: reading a target package's installed version code,
 * comparing dotted numeric version strings, and making an Activity's status bar transparent with
 * light or dark icons. versionComparison walks both strings one segment at a time through
 * getValue, which returns the parsed number and the index where it stopped. The status-bar methods
 * share the instance field isDark. setTranslucentStatusBarDarkCompat lowers it around a call that,
 * on API 23 and up, ends in setSystemBarTheme.
 */
package com.norriria.android.bankstatement.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.norriria.android.bankstatement.biz.BankDescritionDesc;

import java.util.Arrays;
import java.util.List;

public class AppCompactUtils {
    public static final String TAG = "AppCompactUtils";
    /**
     * Cached height in pixels; it stays at -1 until a lookup succeeds.
     */
    private int           sStatusbarHeight       = -1;
    /**
     * Passed to setSystemBarTheme on API 23 and up, where true turns on dark icons; only
     * setTranslucentStatusBarDarkCompat lowers it, and only for one call.
     */
    private boolean isDark = true;

    /**
     * Looks among installed packages for the name from BankDescritionDesc, or for "ABC" when code
     * is "ABC", and returns that package's versionCode; returns -1 when the name is null or empty
     * or no installed package matches.
     */
    public static int getBankVersion(Context context, String code) {
        String pkgName = BankDescritionDesc.getDestPackageName();
        PackageManager pm = context.getPackageManager();
        if(TextUtils.equals(code,"ABC")){
            pkgName = "ABC";
        }

        if(TextUtils.isEmpty(pkgName)){
            return -1;
        }
        List<PackageInfo> list = pm.getInstalledPackages(0);
        for (PackageInfo pi : list) {
            if (TextUtils.equals(pi.packageName, pkgName)) {
                return pi.versionCode;
            }
        }
        return -1;
    }

    /**
     * Does the same lookup as getBankVersion and likewise returns the versionCode, or -1.
     */
    public static int getBankVersionName(Context context, String code) {
        String pkgName = BankDescritionDesc.getDestPackageName();
        PackageManager pm = context.getPackageManager();
        if(TextUtils.equals(code,"ABC")){
            pkgName = "ABC";
        }

        if(TextUtils.isEmpty(pkgName)){
            return -1;
        }
        List<PackageInfo> list = pm.getInstalledPackages(0);
        for (PackageInfo pi : list) {
            if (TextUtils.equals(pi.packageName, pkgName)) {
                return pi.versionCode;
            }
        }
        return -1;
    }


    /**
     * Compares segment by segment as integers and returns -1, 0 or 1, so "1.2" vs "1.10" compares
     * 1 = 1, then 2 < 10, and gives -1. When one string runs out, the rest of the longer one
     * counts only if a later segment is above zero, so "1.0" vs "1.0.0" gives 0 and "1.0" vs
     * "1.0.1" gives -1. Null or empty input throws IllegalArgumentException, and an empty or
     * non-numeric segment makes getValue throw NumberFormatException.
     */
    public static int versionComparison(String version1, String version2) {
        if(version1 == null || version1.length() == 0 || version2 == null ||
                version2.length() == 0) {
            throw new IllegalArgumentException("Invalid parameter!");
        }
        int index1 = 0;
        int index2 = 0;

        while(index1 < version1.length() && index2 < version2.length()){
            int[] number1 = getValue(version1,index1);
            Logger.i(TAG," ===== number1 ===="+Arrays.toString(number1));
            int[] number2 = getValue(version2,index2);
            Logger.i(TAG," ===== number2 ===="+Arrays.toString(number2));

            if(number1[0] < number2[0]){
                Logger.i(TAG," ===== number1[0] ===="+number1[0]);
                Logger.i(TAG," ===== number2[0] ===="+number2[0]);
                return -1;
            }
            if(number1[0] > number2[0]){
                Logger.i(TAG," ===== number1[0] ===="+number1[0]);
                Logger.i(TAG," ===== number2[0] ===="+number2[0]);
                return 1;
            }
            // getValue stops on the dot or at the end, so adding 1 moves to the first character of
            // the next segment.
            index1 = number1[1] + 1;
            index2 = number2[1] + 1;
        }
        while(index1 < version1.length()){
            int[] number1 = getValue(version1,index1);
            if(number1[0] > 0){
                return 1;
            }
            index1 = number1[1] + 1;
        }
        while(index2 < version2.length()){
            int[] number2 = getValue(version2,index2);
            if(number2[0] > 0){
                return -1;
            }
            index2 = number2[1] + 1;
        }
        return 0;
    }

    /**
     * Gathers characters from index up to the next '.' or the end and returns {parsed value, stop
     * index}; for "1.25.3" at index 2 it gathers "25" and returns {25, 4}, where 4 is the dot.
     */
    public static int[] getValue(String version, int index){
        int[] value = new int[2];
        StringBuilder sb = new StringBuilder();
        while (index < version.length() && version.charAt(index) != '.'){
            sb.append(version.charAt(index));
            index++;
        }
        value[0] = Integer.parseInt(sb.toString());
        value[1] = index;
        return value;
    }

    /**
     * 设置透明状态栏
     *
     * @param activity
     */
    public  void setTranslucentStatusBarLight(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // From Lollipop the KitKat flag set just above is cleared again, so on these versions the
        // transparency comes from the layout flags and the transparent status bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 这个才是真正的设置窗口的属性
            Window window = activity.getWindow();
            // 透明状态栏 在创建window的时候，就把状态栏设置为全透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);


            // 绘制系统状态栏背景时，需开启该标志位
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 最后就是设置整个应用状态栏的颜色
            window.setStatusBarColor(Color.TRANSPARENT);


        }
    }


    /**
     * 设置透明状态栏 同时兼容6.0以下透明
     *
     * @param activity
     */
    public void setTranslucentStatusBarLightCompat(Activity activity) {
        // Only the API 23 path applies isDark to the icon colour; below 23 the icons are left as
        // they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setTranslucentStatusBarLightV23(activity);
        } else {
            setTranslucentStatusBarLight(activity);
        }
    }


    /**
     * 设置透明状态栏
     *
     * @param activity
     */
    public void setTranslucentStatusBarDarkCompat(Activity activity) {
        // Lowering isDark makes the V23 path clear the light-status-bar bit, and resetting it
        // keeps dark icons as the default for later calls.
        isDark = false;
        setTranslucentStatusBarLightCompat(activity);
        isDark = true;
    }

    /**
     * 6.0以上透明状态栏
     *
     * @param activity
     */
    @TargetApi(Build.VERSION_CODES.M)
    public  void setTranslucentStatusBarLightV23(Activity activity) {
        Window window = activity.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //清除透明状态栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // 绘制系统状态栏背景时，需开启该标志位
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // Has to run after setSystemUiVisibility above, because setSystemBarTheme reads the
        // current flags back and changes only one bit.
        setSystemBarTheme(isDark, activity);
    }

    /**
     * Reads the decor view's current UI flags, sets SYSTEM_UI_FLAG_LIGHT_STATUS_BAR when
     * pIsLightTheme is true and clears it otherwise, then writes them back with every other bit
     * kept.
     */
    public void setSystemBarTheme(boolean pIsLightTheme, Activity activity) {

        // Start light status bar
        //修改图标颜色凑成黑色
        int uiFlags = activity.getWindow().getDecorView().getSystemUiVisibility();
        if (!pIsLightTheme) {
            uiFlags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            uiFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }


                activity.getWindow().getDecorView().setSystemUiVisibility(uiFlags);
    }


    /**
     * 获取statusbar的高度
     *
     * @param activity
     */
    public  int getStatusbarHeight(Activity activity) {
        // A value of zero or below means the height was never found, so the lookup runs again;
        // when the "status_bar_height" dimen does not exist, the cached -1 is returned.
        if (sStatusbarHeight <= 0) {
            int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                sStatusbarHeight = activity.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return sStatusbarHeight;
    }


    public static void main(String[] args) {
        System.out.println(versionComparison("1.0.1","1.0.1"));
    }



}
