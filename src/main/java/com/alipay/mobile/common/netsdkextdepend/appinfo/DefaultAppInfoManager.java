/*
 * Supplies facts about the host app to the network SDK by implementing its app-info adapter:
 * product version, ID and name, release type and code, channel, mPaaS workspace and app IDs, debug
 * state and background state, plus native library loading. Each getter makes one call to a
 * platform helper inside its own try block. That helper is AppInfo built from EnvUtil's context,
 * the logging context, the mPaaS properties utility or ActivityHelper. Any Throwable is logged as
 * a warning and turned into a neutral value, either an empty string or false, so the getters never
 * throw. The release-type checks are built on getReleaseType. No mutable state is kept between
 * calls.
 */
package com.alipay.mobile.common.netsdkextdepend.appinfo;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.netsdkextdepend.selfutil.EnvUtil;
import com.alipay.mobile.common.netsdkextdepend.selfutil.InnerLoggerUtils;
import com.alipay.mobile.common.netsdkextdependapi.appinfo.AppInfoManagerAdapter;
import com.alipay.mobile.common.utils.load.LibraryLoadUtils;
import com.alipay.mobile.framework.app.ui.ActivityHelper;
import com.mpaas.mpaasadapter.api.MpaasPropertiesUtil;

/**
 * 应用信息接口实现类
 */
public class DefaultAppInfoManager extends AppInfoManagerAdapter {
    private static final String TAG = "DefaultAppInfoManager";

    @Override
    public String getProductVersion() {
        try {
            // Any Throwable from creating AppInfo or reading it yields "", but a null returned by
            // AppInfo itself is passed through unchanged.
            return AppInfo.createInstance(EnvUtil.getContext()).getProductVersion();
        } catch (Throwable e) {                                
                InnerLoggerUtils.warn(TAG, "[getProductVersion] Exception: " + e.toString());
            return "";            
        } 
    }

    @Override
    public String getTrackerID() {
        try {
            // The tracker ID is the "actionToken" local parameter of the logging context, not an
            // AppInfo field.
            return LoggerFactory.getLogContext().getLocalParam("actionToken");
            
        } catch (Throwable e) {                                
                InnerLoggerUtils.warn(TAG, "[getTrackerID] Exception: " + e.toString());
            return "";            
        } 
    }

    @Override
    public String getProductId() {
        try {
            return AppInfo.createInstance(EnvUtil.getContext()).getProductID();
            
        } catch (Throwable e) {                                
                InnerLoggerUtils.warn(TAG, "[getProductId] Exception: " + e.toString());
            return "";            
        } 
    }

    @Override
    public String getReleaseType() {
        try {
            return AppInfo.createInstance(EnvUtil.getContext()).getReleaseType();
            
        } catch (Throwable e) {                                
                InnerLoggerUtils.warn(TAG, "[getReleaseType] Exception: " + e.toString());
            return "";            
        } 
    }

    @Override
    public boolean isReleaseTypeDev() {
        // Because getReleaseType returns "" on failure, and TextUtils.equals treats null as
        // unequal to "dev", an unreadable release type counts as not dev.
        return TextUtils.equals(getReleaseType(), "dev");
    }

    @Override
    public boolean isReleaseTypeRC() {
        // Only the exact lower-case "rc" matches; for example "RC" gives false.
        return TextUtils.equals(getReleaseType(), "rc");
    }

    @Override
    public boolean isDebuggable() {
        try {
            return AppInfo.createInstance(EnvUtil.getContext()).isDebuggable(); 
            
        } catch (Throwable e) {                                
                InnerLoggerUtils.warn(TAG, "[isDebuggable] Exception: " + e.toString());
            // When the check fails, the app is treated as not debuggable.
            return false;
        }
    }

    @Override
    public String getReleaseCode() {
        try {
            return LoggerFactory.getLogContext().getReleaseCode();
            
        } catch (Throwable e) {                                
                InnerLoggerUtils.warn(TAG, "[getReleaseCode] Exception: " + e.toString());
            return "";            
        }
    }

    @Override
    public String getChannelId() {
        try {
            // The channel comes from AppInfo's getmChannels and is returned as-is.
            return AppInfo.createInstance(EnvUtil.getContext()).getmChannels();
            
        } catch (Throwable e) {                                
                InnerLoggerUtils.warn(TAG, "[getChannelId] Exception: " + e.toString());
            return "";            
        }
    }
    
    /**
     * The fallback below uses Bundle.getString(key, default), which needs API 12; this annotation
     * covers that.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    @Override
    public String getProductName() {
        try {
            return AppInfo.createInstance(EnvUtil.getContext()).getProductName();
            
        } catch (Throwable e) {                                
                InnerLoggerUtils.warn(TAG, "[getProductName] Exception: " + e.toString());
            
            // Fall back to the "product_name" meta-data of the application
            try {
                // This is the second tier: read the "product_name" meta-data from the manifest,
                // returning "ALIPAY_WALLET" when there is no context or the key is absent.
                Context mContext = EnvUtil.getContext();
                if (mContext == null) {
                    InnerLoggerUtils.warn(TAG, "[getProductName] context is null.");
                    return "ALIPAY_WALLET";
                }
                // If the application declares no meta-data, metaData is null, and the resulting
                // NullPointerException lands in the inner catch, which also returns
                // "ALIPAY_WALLET".
                return mContext.getPackageManager().getApplicationInfo(
                        mContext.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("product_name", "ALIPAY_WALLET");
            } catch (Throwable e2) {
                    InnerLoggerUtils.warn(TAG, "[getProductName] Exception: " + e2.toString());
                return "ALIPAY_WALLET"; 
            }
        }
    }

    @Override
    public String getWorkspaceIdForMPaaS() {
        try {
            // Both mPaaS IDs are read from the mPaaS properties utility with the shared context,
            // and each returns "" on failure.
            return MpaasPropertiesUtil.getWorkSpaceId(EnvUtil.getContext());
        } catch (Throwable e) {
            InnerLoggerUtils.warn(TAG, "[getWorkspaceIdForMPaaS] Exception: " + e.toString());
            return "";
        }
    }

    @Override
    public String getAppIdForMPaaS() {
        try {
            return MpaasPropertiesUtil.getAppID(EnvUtil.getContext());
        } catch (Throwable e) {
            InnerLoggerUtils.warn(TAG, "[getAppIdForMPaaS] Exception: " + e.toString());
            return "";            
        }
    }

    @Override
    public boolean isBackgroundRunning() {
        try {
            // A failed check is reported as foreground (false).
            return ActivityHelper.isBackgroundRunning();
        } catch (Throwable e) {
            InnerLoggerUtils.warn(TAG, "[isBackgroundRunning] Exception: " + e.toString());
            return false;
        }
    }
    
    @Override
    public void loadLibrary(String libraryName) {
        try { 
            // The first attempt goes through LibraryLoadUtils, with false as its second argument.
            LibraryLoadUtils.loadLibrary(libraryName, false);
        } catch (Throwable e) {   
            InnerLoggerUtils.warn(TAG, "[loadLibrary] Exception: " + e.toString() + ", retry load use 'System#loadLibrary' ");
            // The retry sits outside any try, so if System.loadLibrary also fails, its error
            // reaches the caller.
            System.loadLibrary(libraryName);
        }
    }    
}
