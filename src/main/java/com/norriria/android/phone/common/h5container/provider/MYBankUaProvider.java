/*
 * Builds the webview user agent. To the default UA it appends a segment with the network type and
 * the screen size in dp plus density, then app markers that carry the package version name. Any
 * failure to read package info leaves the default UA unchanged.
 */
package com.norriria.android.phone.common.h5container.provider;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.alipay.mobile.nebula.provider.H5UaProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulacore.util.H5Utils;

/**
 * h5 webview ua 设置
 */
public class MYBankUaProvider implements H5UaProvider {

    Context mContext;

    public MYBankUaProvider(Context context) {
        // Keeps the application context rather than the passed one, so the provider holds no
        // reference to an Activity.
        mContext = context.getApplicationContext();
    }

    @Override
    public String getUa(String defaultUa) {
        String ua = defaultUa;
        PackageManager pkgManager = null;
        PackageInfo packageInfo = null;
        try {
            String pkgName = mContext.getPackageName();
            pkgManager = mContext.getPackageManager();
            packageInfo = pkgManager.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
            /**
             * <br>为了将ws信息修改为dp格式，需要将app的用户Ua中的ws字段进行修改
             * <br>命令式widthPixels / density = dpWidth;
             * <br>传入的参数defaultUa是android手机的默认UA，需要修改后返回回去进行设置
             */
            String otherUa = "";
            try {
                Resources res = mContext.getResources();
                DisplayMetrics dm = res.getDisplayMetrics();
                if (null != dm) {
                    float density = dm.density;
                    // Pixels divided by density, then rounded: a screen 1080 pixels wide at
                    // density 3.0 gives 360.
                    int dpWidth = Math.round(dm.widthPixels / density);
                    int dpHeight = Math.round(dm.heightPixels / density);
                    otherUa = " AlipayDefined(nt:" + H5Utils.getNetworkType(mContext) + ",ws:" + dpWidth + "|" + dpHeight + "|" + density + ")";
                }
            } catch (NullPointerException e) {

            }
            // If metrics are missing or a NullPointerException occurs, otherUa stays empty and
            // only the app markers are appended.
            ua = defaultUa + otherUa + " AliApp(BK/" + packageInfo.versionName + ") MYBankClient/" + packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            H5Log.e("setUserAgent exception", e);
        } catch (RuntimeException e) {
        }
        // On NameNotFoundException or any other RuntimeException, ua is still defaultUa.
        return ua;
    }

}
