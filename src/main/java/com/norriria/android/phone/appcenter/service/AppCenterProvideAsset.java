/*
 * Serves the preinstalled apps bundled in the package assets as BaseApp objects. The first
 * successful scan builds one app per entry of the preinstalled table and caches it in a map. Later
 * getApps calls return that map as a list without scanning again. getApp builds a fresh app for
 * one id on each call rather than reading the cache. install copies an app's asset into its
 * install folder, clearing the folder first and removing it again if the copy throws.
 */
package com.norriria.android.phone.appcenter.service;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.ExceptionID;
import com.norriria.android.phone.appcenter.api.AppCenterProvider;
import com.norriria.android.phone.appcenter.api.BaseApp;
import com.norriria.android.phone.appcenter.api.BaseAppFactory;
import com.norriria.android.phone.appcenter.api.InstallCallback;
import com.norriria.android.phone.appcenter.util.AppUtils;
import com.norriria.android.phone.appcenter.util.FileHelper;
import com.norriria.android.phone.common.log.MonitorException;
import com.norriria.android.phone.common.service.api.AppCenterService;
import com.norriria.android.phone.common.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppCenterProvideAsset implements AppCenterProvider {
    /**
     * Set once a scan has run, so later getApps calls reuse mApps; it stays false while the
     * preinstalled table is null.
     */
    private boolean mIsAssetLoaded = false;
    private Map<String, BaseApp> mApps = new HashMap<String, BaseApp>();
    private Context mContext;

    public AppCenterProvideAsset(Context context) {
        mContext = context;
    }

    @Override
    public List<BaseApp> getApps() {
        checkAssetApps();
        List<BaseApp> list = new ArrayList<BaseApp>();
        for (String key : mApps.keySet()) {
            BaseApp t = mApps.get(key);
            if (t != null) {
                list.add(t);
            }
        }
        return list;
    }

    @Override
    public boolean install(BaseApp app) {
        return installFromAsset(app);
    }

    @Override
    public boolean install(BaseApp t, InstallCallback callback) {
        return true;
    }
    
    @Override
    public BaseApp getApp(String appId) {
        // Gives null for ids missing from the preinstalled table and when the factory builds no
        // app for the info.
        AppCenterService.AppInfo info = PreInstalledApps.getAppInfo(appId);
        if(info == null) {
            return null;
        }
        BaseApp app = BaseAppFactory.createApp(mContext, info);
        if(app != null) {
            app.setAppInfo(info);
            return app;
        }
        
        return null;
    }

    private boolean installFromAsset(BaseApp app) {
        String installDir = app.getAppInstalledPath();
        try {
            // Removes the old install folder first so the asset contents land in an empty folder.
            FileHelper.deleteFolder(new File(installDir));
            return app.installFromInputStream(mContext.getAssets().open(app.getAppAssetFile()));
        } catch (Exception e) {
            // Any exception, including a missing asset, removes the partial install and is
            // reported to the monitor logger instead of being thrown.
            FileHelper.delete(installDir);
            String reason = "[install asset app fail] appid:" + app.appInfo.appId + " ver:" + app.appInfo.version + " reason:" + e;
            LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_CLIENTSERR, new MonitorException(0, reason));
            return false;
        }
    }
    private void checkAssetApps() {
        Map<String, AppCenterService.AppInfo> list = PreInstalledApps.getAppInfos();
        if (list == null) {
            return;
        }
        if (mIsAssetLoaded == false) {
            BaseApp t;
            try {
                Set<String> sets = list.keySet();
                Iterator<String> it = sets.iterator();
                while(it.hasNext()) {
                    String key = it.next();
                    AppCenterService.AppInfo info = PreInstalledApps.getAppInfo(key);
                    if(info != null) {
                        // Apps without a page URL never force fallback; otherwise the flag is read
                        // from the extra field.
                        if (StringUtils.isEmpty(info.pageUrl)) {
                            info.forceFallback = false;
                        } else {
                            info.forceFallback = AppUtils.isForceFallback(info.extra);
                        }
                        t = BaseAppFactory.createApp(mContext, info);
                        t.setAppInfo(info);
                    } else {
                        // Keys with no info still get an entry, built as an H5App from the key
                        // alone.
                        t = BaseAppFactory.createApp(mContext, key, "H5App");
                    }
                    mApps.put(key, t);
                }
            } catch (Exception e) {
            }

            // The flag is set even when an exception stops the loop, so keys after the failing one
            // are never retried, while apps already put stay in the map.
            mIsAssetLoaded = true;
        }
    }
}
