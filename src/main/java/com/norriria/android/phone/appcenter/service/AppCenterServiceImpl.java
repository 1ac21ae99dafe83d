/*
 * Keeps a registry of installed offline apps and fills it from bundled assets, earlier downloads
 * and an online list. onCreate runs localInstall, which installs each bundled app that is missing
 * locally or newer, then fills mApps on the main handler and sends a ready broadcast; it also
 * checks the fixed-id patch app and schedules a cached-list read, a start-up trigger and receiver
 * registration. triggerUpdate throttles requests by source against mLastUpdateTime and calls
 * update, which runs remoteInstall on the single worker thread. Install results are posted to the
 * main handler, which updates mApps or mOnlineApps and sends local broadcasts, while mFailedApps
 * holds back a failed version for 30 minutes.
 */
package com.norriria.android.phone.appcenter.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.ExceptionID;
import com.norriria.android.phone.appcenter.api.AppCenterProvider;
import com.norriria.android.phone.appcenter.api.BaseApp;
import com.norriria.android.phone.appcenter.api.BaseAppFactory;
import com.norriria.android.phone.appcenter.api.HotspotApp;
import com.norriria.android.phone.appcenter.api.InstallCallback;
import com.norriria.android.phone.appcenter.util.AppCenterLog;
import com.norriria.android.phone.appcenter.util.AppUtils;
import com.norriria.android.phone.appcenter.util.DiskMemHelper;
import com.norriria.android.phone.appcenter.util.FileHelper;
import com.norriria.android.phone.appcenter.util.IOUtil;
import com.norriria.android.phone.common.MYBankExceptionHandler;
import com.norriria.android.phone.common.log.MonitorException;
import com.norriria.android.phone.common.service.api.AppCenterService;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.DiskCacheService;
import com.norriria.android.phone.common.service.api.H5AppService;
import com.norriria.android.phone.common.service.api.RpcService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.AccountInfo;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.android.phone.common.utils.NetworkUtil;
import com.norriria.android.phone.common.utils.SharePreferenceUtils;
import com.norriria.android.phone.common.utils.StringUtils;
import com.norriria.bkmportal.request.app.AppStatisticRequest;
import com.norriria.bkmportal.service.app.statistic.AppStatisticReportFacade;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * AppCenter Service implement
 *
 */
public class AppCenterServiceImpl extends AppCenterService {
    /**
     * Disk cache group for the serialized online list; saveOnlineApps passes it as the first two
     * arguments of put, and readOnlineAppsDo reads the "onlineApps" key from the same group.
     */
    private static final String APP_DATA_CACHE_GROUP = "appcenter_group";

    // 5 minutes
    private static final long DELAY_CLICK_H5APP = 5 * 60 * 1000;

    // retry delay after a failed install, 30 minutes
    private static final long DELAY_UPDATE_IF_FAILED = 10 * 60 * 1000 * 3;

    // startup update throttle, 60 seconds
    private static final long DELAY_CLICK_STARTUP = 60 * 1000;

    // content-type:txt
    private static final String CONTENT_TYPE_TXT = "txt";

    // Context
    private Context mContext;

    // Apps in used
    private Map<String, BaseApp> mApps = new HashMap<String, BaseApp>();

    // app downloade failed info
    private Map<String, FailedAppInfo> mFailedApps = new HashMap<String, FailedAppInfo>();

    // report apps
    private Map<String, String> mReportApps = new HashMap<>();

    // online Apps
    private Map<String, BaseApp> mOnlineApps = new HashMap<String, BaseApp>();

    // valid time
    private int validTime = 60 * 60 * 24 * 30;

    // handler
    private Handler mHandler;

    // last update time
    private long mLastUpdateTime;

    /**
     * Stays null until registSyncReceiver runs, about ten seconds after onCreate. onDestroy
     * unregisters it and sets it back to null, so a destroy that comes before registration skips
     * it.
     */
    private BroadcastReceiver mSyncReceiver;

    /**
     * Follows the same lifecycle as mSyncReceiver: it is set by the delayed
     * registUserReturnReceiver call and cleared in onDestroy after it is unregistered.
     */
    private BroadcastReceiver mUserReturnReceiver;

    /**
     * Set to true once the patch-app check reaches any outcome or its ten-second fallback fires.
     * onCreate skips checkPatchAppUpdate while it is true, and the fallback sends its no-update
     * notice only if it is still false.
     */
    private boolean mCheckPatcheAppUpdate;

    // Assets app provider
    private AppCenterProvider mAssetProvider;

    // Downloaded app provider
    private AppCenterProvider mLocalProvider;

    // Online app provider
    private AppCenterProvider mOnlineProvider;

    /**
     * A single worker thread, so local install, patch check, remote update, report and cache-read
     * tasks run one at a time in the order they become due. shutdownNow in onDestroy drops tasks
     * that have not started yet.
     */
    private ScheduledExecutorService mExecutorService;

    /**
     * Set through setSecurityMode; the onCreate log lines are the only code here that reads it.
     */
    private boolean mIsSecurityMode;

    /**
     * True when the saved init version name differs from the current app version name, as on the
     * first start after an install or upgrade. In that case onCreate runs localInstall on the
     * worker instead of inline, and notifyUpdateLocalApps starts the H5 service.
     */
    private boolean mIsFirstTimeInit;

    /**
     * Diagnostic text carried in monitor events and in reportError. It holds a phase prefix such
     * as "local:" or "has:" followed by appId&version pairs, for example
     * "has:1001&1.0.2,1002&2.0.0,".
     */
    private String mAssetInfo;

    /**
     * Starts true. checkAllowReportInfo sets it to false when the config value is exactly NO and
     * to true for any other non-empty value; triggerUpdateWithAppId reports app versions only
     * while it is true.
     */
    private boolean mHybridAllowReportAppInfo = true;

    /**
     * Builds the three providers and decides whether this is a first-time init by comparing the
     * saved version name with the current one. On a mismatch the current name is saved right away,
     * so only the first construction after an upgrade sees true. An exception from any step is
     * swallowed, and the steps after it in the block are skipped.
     */
    public AppCenterServiceImpl(Context context) {
        super(context);
        mCheckPatcheAppUpdate = false;
        mSyncReceiver = null;
        mUserReturnReceiver = null;
        mLastUpdateTime = 0;
        // Main-looper handler: every notify method posts its work through it, so the changes those
        // methods make to mApps and mOnlineApps, and the broadcasts they send, happen on the main
        // thread.
        mHandler = new Handler(Looper.getMainLooper());
        mExecutorService = Executors.newScheduledThreadPool(1);
        mIsSecurityMode = false;
        mIsFirstTimeInit = false;
        mAssetInfo = "";
        mContext = context.getApplicationContext();
        try {
            mAssetProvider = new AppCenterProvideAsset(mContext);
            mLocalProvider = new AppCenterProviderLocal(mContext);
            mOnlineProvider = new AppCenterProviderOnline(mContext);

            // The versions are compared as plain strings. For example, a stored "3.1.0" and a
            // current "3.2.0" differ, so "3.2.0" is saved and this counts as a first-time init; an
            // empty stored value, meaning nothing was ever saved, also counts as first time.
            String nowAppVersion = AppUtils.getAppVersionName(context);
            String initVersion = SharePreferenceUtils.getDataFromSharePreference(context, "appCenter", "initVersion", "");
            AppCenterLog.d("AppCenterServiceImpl init  verison:" + initVersion);

            if (TextUtils.equals(initVersion, nowAppVersion)) {
                mIsFirstTimeInit = false;
            } else {
                SharePreferenceUtils.writeDataToSharePreference(context, "appCenter", "initVersion", nowAppVersion);
                mIsFirstTimeInit = true;
            }

        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void setSecurityMode(boolean isSecurityMode){
        mIsSecurityMode = isSecurityMode;
    }

    /**
     * Orders startup work. Local install runs first, on the worker for a first init and inline
     * otherwise. Then the patch-app check is scheduled, the cached online list is read at 1 s, a
     * start-up update is triggered at 4 s if the app is in the foreground, and receivers and
     * config checks follow at 10 s. Each stage catches its own exceptions, so one failing stage
     * does not stop the later ones.
     */
    @Override
    protected void onCreate(Bundle b) {
        AppCenterLog.d("AppCenterServiceImpl Init onCreate  mIsFirstTimeInit:" + mIsFirstTimeInit + ", mIsSecurityMode: " + mIsSecurityMode);
        AppCenterLog.appCenterMonitor("App_center_oncreate", "mIsFirstTimeInit:" + mIsFirstTimeInit, "mIsSecurityMode:" + mIsSecurityMode);
        try {
            // On a first init the install is scheduled 1 ms out. Because the executor has one
            // thread, it finishes before the patch check scheduled at 10 ms or the cached-list
            // read at 1 s can start.
            if (mIsFirstTimeInit) {
                mAssetInfo = "firstCreate:";
                // assets update
                mExecutorService.schedule(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            localInstall();
                        } catch (Exception e) {
                            AppCenterLog.e("AppCenterServiceImpl localInstall has Exception:" + e);
                            LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_CLIENTSERR, e);
                        }
                    }
                }, 1, TimeUnit.MILLISECONDS);
            } else {
                // assets update
                try {
                    mAssetInfo = "createBegin:";
                    // Runs synchronously here, so the local and bundled installs are done when
                    // onCreate continues. notifyUpdateLocalApps still waits for a handler post
                    // before it fills mApps.
                    localInstall();
                } catch (Exception e) {
                    AppCenterLog.e("AppCenterServiceImpl localInstall has Exception:" + e);
                    LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_CLIENTSERR, e);
                }
            }

            // patch app check
            try {
                // Skipped once an earlier check on this instance has reached an outcome and set
                // the flag.
                if (!mCheckPatcheAppUpdate) {
                    checkPatchAppUpdate();
                }
            } catch (Exception e) {
                AppCenterLog.e("AppCenterServiceImpl patchInstall has Exception:" + e);
                LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_CLIENTSERR, e);
            }

            // Fires four seconds after create, on the main thread. triggerUpdate's start-up rule
            // then drops the request if an update was recorded within the previous 60 s.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // only trigger the startup update while the app is in the foreground
                    if (com.norriria.android.phone.common.utils.AppUtils.isAppOnForeground(mContext)) {
                        triggerUpdate(AppCenterService.EVENT_UPDATE_START_UP);
                    }
                }
            }, 4000);

            // others
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // receiver register
                    registSyncReceiver();
                    // return receiver register
                    registUserReturnReceiver();
                    // checkSecurity
                    checkSecurityMode();
                    //checkAllowReportInfo
                    checkAllowReportInfo();
                }
            }, 10 * 1000);

            // online apps read
            mExecutorService.schedule(new Runnable() {
                @Override
                public void run() {
                    // Loads the cached online list one second after create. readOnlineApps
                    // publishes it only if no online list has been stored in mOnlineApps yet.
                    try {
                        readOnlineApps();
                    } catch (Exception e) {
                        AppCenterLog.e("AppCenterServiceImpl readOnlineApps has Exception:" + e);
                        LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_CLIENTSERR, e);
                    }
                }
            }, 1000, TimeUnit.MILLISECONDS);

        } catch (Exception e) {
            AppCenterLog.e("AppCenterServiceImpl Init has Exception:" + e);
            LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_CLIENTSERR, e);
        }

        AppCenterLog.d("AppCenterServiceImpl onCreate  end");
    }

    /**
     * Looks up the online list most recently published to mOnlineApps. It returns null for an id
     * that is not in that list, and for any id before the cached or remote list has been posted to
     * the main thread.
     */
    @Override
    public AppInfo getAppInfoOnline(String appId) {
        BaseApp app = mOnlineApps.get(appId);
        if (app == null) {
            return null;
        }

        return app.getAppInfo();
    }

    /**
     * Builds a fresh list from the installed registry on each call. An entry whose AppInfo is null
     * is skipped, and the order follows HashMap iteration, so it is unspecified.
     */
    @Override
    public List<AppInfo> getAppList() {
        List<AppInfo> list = new ArrayList<>();
        for (String appId : mApps.keySet()) {
            AppInfo appinfo = getAppInfo(appId);
            if (appinfo != null){
                list.add(appinfo);
            }
        }

        return list;
    }

    @Override
    public AppInfo getAppInfo(String appId) {
        BaseApp app = mApps.get(appId);
        if (app == null) {
            return null;
        }

        return app.getAppInfo();
    }

    /**
     * Schedules remoteInstall on the worker after delay ms and records mLastUpdateTime as the time
     * the run will start, not the time of the request. For example, update(5000) called at time T
     * stores T+5000, so throttle windows count from the start of the run. remoteInstall resets the
     * value to 0 when the online list is empty, which lifts the throttle.
     */
    @Override
    public void update(long delay) {
        mExecutorService.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    remoteInstall();
                } catch (Exception e) {
                    AppCenterLog.e("AppCenterServiceImpl localInstall has Exception:" + e);
                    LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_CLIENTSERR, e);
                }
            }
        }, delay, TimeUnit.MILLISECONDS);

        mLastUpdateTime = delay + System.currentTimeMillis();
    }

    /**
     * Sends one statistic per app id and version, from the worker after a 1 s delay, and skips
     * pairs already stored in mReportApps. A pair is stored only after the RPC call returns, so a
     * call that throws is tried again on the next H5 click.
     */
    private void reportAppInfoToServer(String appId, String appVersion) {
        mExecutorService.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    // mReportApps is read and written only inside this worker task, and the
                    // executor has a single thread, so these accesses never run at the same time.
                    String v = mReportApps.get(appId);
                    if (StringUtils.isNotEmpty(v) && v.equals(appVersion)) {
                        AppCenterLog.d("AppCenterServiceImpl reportAppInfoToServer already report:" + appVersion + ", appId" + appId);
                    } else {
                        RpcService rpcService = ((RpcService) ServiceManager.findServiceByInterface(RpcService.class.getName()));
                        //server rpc 
                        AppStatisticReportFacade appStatisticReportFacade = rpcService.getRpcProxy(AppStatisticReportFacade.class);
                        AppStatisticRequest appStatisticRequest = new AppStatisticRequest();
                        appStatisticRequest.version = appVersion;
                        appStatisticRequest.appId = appId;
                        // Wi-Fi is checked first. Otherwise the NetworkUtil type code is mapped to
                        // a label, and any code without a case gives UNKNOWN.
                        String netType;
                        if (NetworkUtil.isWifi(mContext)) {
                            netType = "WIFI";
                        } else {
                            switch (NetworkUtil.getNetworkType(mContext)) {
                                case NetworkUtil.NETWORK_NONE:
                                    netType = "NOTREACHABLE";
                                    break;
                                case NetworkUtil.NETWORK_2G:
                                    netType = "2G";
                                    break;
                                case 2:
                                    netType = "2G";
                                    break;
                                case NetworkUtil.NETWORK_3G:
                                    netType = "3G";
                                    break;
                                case NetworkUtil.NETWORK_WIFI:
                                    netType = "WIFI";
                                    break;
                                default:
                                    netType = "UNKNOWN";
                            }
                        }
                        appStatisticRequest.netType = netType;
                        // The role id is added only when a login service exists and its account
                        // has a non-empty role id; otherwise the request is sent without it.
                        LoginService loginService = (LoginService) ServiceManager
                                .findServiceByInterface(LoginService.class.getName());
                        if (loginService != null) {
                            AccountInfo accountInfo = loginService.getAccountInfo();
                            if (accountInfo != null && !TextUtils.isEmpty(accountInfo.getRoleId())) {
                                appStatisticRequest.roleId = accountInfo.getRoleId();
                            }
                        }
                        appStatisticReportFacade.reportAppStatisticInfo(appStatisticRequest);
                        mReportApps.put(appId, appVersion);
                        AppCenterLog.d("AppCenterServiceImpl reportAppInfoToServer doing report:" + appVersion + ", appId" + appId);
                    }
                } catch (Exception e) {
                    AppCenterLog.e("AppCenterServiceImpl localInstall has Exception:" + e);
                }
            }
        }, 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * Logs a monitor exception for a clicked app that is missing from mApps. It adds the installed
     * count, the connectivity state and mAssetInfo, which show how far the registry had been
     * filled.
     */
    private void reportError(String appId) {
        String error = "[app not exist] appid:" + appId + " , size:" + mApps.size() + ",network:" + NetworkUtil.isConnected(mContext) + ", asset:" + mAssetInfo;
        AppCenterLog.d("AppCenterServiceImpl reportError:" + error);
        MonitorException m = new MonitorException(0, error);
        LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_CLIENTSERR, m);
    }

    /**
     * For an H5 click on an app that is not installed, it skips the throttle, schedules an update
     * 10 ms out and reports the miss. For an installed app it uses the throttled trigger and, if
     * reporting is allowed, reports a version. That version is the installed one unless the online
     * list has a higher version with a page URL: for example, installed 1.0.1 and online 1.0.3
     * reports 1.0.3.
     */
    @Override
    public void triggerUpdateWithAppId(int from, String appId) {
        if (from == AppCenterService.EVENT_UPDATE_CLICK_H5APP) {
            BaseApp app = mApps.get(appId);
            if (app == null) {
                AppCenterLog.d("AppCenterServiceImpl triggerUpdate right now");
                // Calling update directly skips triggerUpdate's throttle but still sets
                // mLastUpdateTime, so click triggers in the next five minutes are dropped.
                update(10);
                reportError(appId);
                return;
            }
            triggerUpdate(from);
            if (mHybridAllowReportAppInfo) {
                String version = "";
                if (app.getAppInfo() != null) {
                    version = app.getAppInfo().version;
                }
                AppCenterService.AppInfo appInfo = getAppInfoOnline(appId);
                if (appInfo != null && StringUtils.isNotEmpty(appInfo.pageUrl) && AppUtils.compareVersion(appInfo.version, version) > 0) {
                    version = appInfo.version;
                }
                reportAppInfoToServer(appId, version);
            }
        } else {
            triggerUpdate(from);
        }
    }

    /**
     * Picks a delay by source and drops the request when mLastUpdateTime is set and now minus it
     * is at most that source's window: 60 s for start-up, five minutes for H5 clicks and for
     * foreground returns. Server sync has no window; other sources use a 1 s delay. For example,
     * an H5 click 3 minutes after an update recorded at T returns early, while one at T+6 minutes
     * calls update(5000).
     */
    @Override
    public void triggerUpdate(int from) {
        AppCenterLog.d("AppCenterServiceImpl triggerUpdate triggerUpdate:" + (System.currentTimeMillis() - mLastUpdateTime));
        AppCenterLog.appCenterMonitor("triggerUpdate", from + "", "");
        long delay = 1000;
        Random random = new Random();
        if (from == AppCenterService.EVENT_UPDATE_START_UP) {
            AppCenterLog.d("AppCenterServiceImpl triggerUpdate startup");
            // update stores a future start time, so a request that arrives while an update is
            // still pending gives a negative difference and is dropped too.
            if (mLastUpdateTime != 0 && System.currentTimeMillis() - mLastUpdateTime <= DELAY_CLICK_STARTUP) {
                return;
            }
        } else if (from == AppCenterService.EVENT_UPDATE_CLICK_H5APP) {
            if (mLastUpdateTime != 0 && System.currentTimeMillis() - mLastUpdateTime <= DELAY_CLICK_H5APP) {
                return;
            }
            delay = 5000;
            AppCenterLog.d("AppCenterServiceImpl triggerUpdate h5click");
        } else if (from == AppCenterService.EVENT_UPDATE_BACKGROUND_CHANGED) {
            if (mLastUpdateTime != 0 && System.currentTimeMillis() - mLastUpdateTime <= DELAY_CLICK_H5APP) {
                return;
            }
            delay = 5000;
            AppCenterLog.d("AppCenterServiceImpl triggerUpdate background");
        } else if (from == AppCenterService.EVENT_UPDATE_SERVER_SYNC) {
            // Draws a delay from 0 to 59999 ms; a draw of 0 keeps the default 1000 ms.
            int delayUpdate = random.nextInt((int) DELAY_CLICK_STARTUP);
            AppCenterLog.d("AppCenterServiceImpl triggerUpdate sync:" + delayUpdate);
            if (delayUpdate > 0) {
                delay = delayUpdate;
            }
        } else {
            AppCenterLog.d("AppCenterServiceImpl triggerUpdate others");
        }

        update(delay);

    }

    /**
     * Installs the bundled asset copy of an app that is in mApps. Whatever the result, it stores
     * the installed version in mFailedApps, so checkIsFailedExpired blocks that same online
     * version for 30 minutes, and it logs a monitor event. If there is no asset copy or its
     * install fails, the app is removed from mApps and its installed path deleted. Returns whether
     * the asset copy was installed.
     */
    @Override
    public boolean reInstallDefault(String appId) {
        BaseApp app = mApps.get(appId);
        if (app == null) {
            return false;
        }

        AppCenterLog.i("reInstallDefault  uninstall:" + appId + ", version:" + app.getAppInfo().version);
        AppCenterLog.appCenterMonitor("App_restore_asset", appId, app.getAppInfo().version);
        List<BaseApp> assetApps = mAssetProvider.getApps();
        boolean success = false;
        for (BaseApp assetApp : assetApps) {
            // Only the first asset entry with a matching id is tried; the loop stops after it
            // whether the install worked or not.
            if (assetApp.getAppInfo().appId.equals(appId)) {
                success = mAssetProvider.install(assetApp);
                if (success) {
                    mApps.put(appId, assetApp);
                }

                break;
            }
        }

        FailedAppInfo failedAppInfo;
        // Synchronized because checkIsFailedExpired reads and removes mFailedApps entries under
        // the same lock.
        synchronized (mFailedApps) {
            failedAppInfo = new FailedAppInfo();
            failedAppInfo.failedTime = System.currentTimeMillis();
            failedAppInfo.version = app.getAppInfo().version;
            mFailedApps.put(appId, failedAppInfo);
        }

        String error = "[app verify app fail] appid:" + app.appInfo.appId + " ver:" + app.appInfo.version + " url:" + app.appInfo.onlinePath;
        MonitorException m = new MonitorException(0, error);
        LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_CLIENTSERR, m);

        if (success) {
            return true;
        }

        // The entry leaves the registry before its files are deleted, so getAppInfo returns null
        // for the id from here on.
        mApps.remove(appId);
        FileHelper.delete(app.getAppInfo().installedPath);
        return false;
    }


    /**
     * Returns false for an id that is not in mApps; otherwise returns the local provider's install
     * result for the registered entry.
     */
    @Override
    public boolean installDownloaded(String appId) {
        BaseApp app = mApps.get(appId);
        if (app == null) {
            return false;
        }

        return mLocalProvider.install(app);
    }

    /**
     * Removes every pending handler post, including the delayed start-up trigger, the receiver
     * registration and the patch fallback, then stops the worker. Only receivers that were
     * registered get unregistered: if this runs before the ten-second post, both are still null
     * and are skipped.
     */
    @Override
    protected void onDestroy(Bundle b) {
        mHandler.removeCallbacksAndMessages(null);
        mExecutorService.shutdownNow();
        if (mSyncReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mSyncReceiver);
            mSyncReceiver = null;
        }

        if (mUserReturnReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mUserReturnReceiver);
            mUserReturnReceiver = null;
        }

    }

    /**
     * After a patch install, deletes each subdirectory of the hotpatch parent folder whose name
     * differs from the app's version, so version 2.3.1 keeps "2.3.1" and removes "2.3.0". Only a
     * HotspotApp with a non-empty version qualifies, and plain files are kept. Exceptions are
     * swallowed, so a cleanup error does not stop the notifyUpdateApps call that follows.
     */
    private void removeOldPatch(BaseApp app) {
        try {
            if (app == null) {
                return;
            }
            if (!(app instanceof HotspotApp)) {
                return;
            }
            if (!StringUtils.isNotEmpty(app.appInfo.version)) {
                return;
            }

            String parentPath = HotspotApp.getHotpatchParentPath(mContext);
            AppCenterLog.i("removeOldPatch begin:" + parentPath);
            File file = new File(parentPath);
            if (!file.exists()) {
                return;
            }

            // listFiles returns null when the path is not a directory or cannot be read; that case
            // and an empty folder both end the cleanup.
            File[] children = file.listFiles();
            if (children != null) {
                if (children.length == 0) {
                    return;
                }

                for (File child : children) {
                    if (child.isDirectory()) {
                        String name = child.getName();
                        if (!app.appInfo.version.equals(name)) {
                            FileHelper.deleteFolder(child);
                        }
                    }
                }
            }
        } catch (Exception e) {
          // don't care
        }
    }


    // check the hotpatch app for updates
    private void checkPatchAppUpdate() {
        // Runs the patch check on the worker after 10 ms. If there is no online entry for the
        // fixed id, the package is empty, or an exception occurs, the result is a no-update or
        // updated notice. Otherwise the install result picks the broadcast. Each of these paths
        // sets mCheckPatcheAppUpdate, and a ten-second main-thread fallback sends a no-update
        // notice if none of them has set it by then.
        AppCenterLog.i("checkPatchAppUpdate begin");
        mExecutorService.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    AppCenterLog.appCenterMonitor("App_update_begin", mAssetInfo, "patch_begin");
                    AppCenterLog.i("checkPatchAppUpdate run");
                    // A null means the online list has no entry for the patch id. A placeholder
                    // native app is built so that the no-update broadcast can carry an id and
                    // version.
                    BaseApp app = mOnlineProvider.getApp("10000");
                    if (app == null) {
                        app = BaseAppFactory.createApp(mContext, "10000", "nativeApp");
                        mCheckPatcheAppUpdate = true;
                        AppCenterLog.appCenterMonitor("App_update_begin", mAssetInfo, "patch_no_update");
                        notifyNoUpdateApps(app);
                        return;
                    }

                    // A HotspotApp with package size 0 causes the installed patch directory for
                    // the id to be deleted. A deletion is reported as an update; a missing
                    // directory or a deletion error is reported as no update.
                    if (app.getPkgSize() == 0 && app instanceof HotspotApp) {
                        AppCenterLog.appCenterMonitor("App_update_begin", mAssetInfo, "patch_nothing");
                        mCheckPatcheAppUpdate = true;
                        try {
                            String patchDir = BaseApp.getAppInstalledDir(mContext) + "10000";
                            File file = new File(patchDir);
                            if (file.exists()) {
                                FileHelper.deleteFolder(file);
                                AppCenterLog.i("checkPatchAppUpdate clear all");
                                notifyUpdateApps(app);
                            } else {
                                AppCenterLog.i("checkPatchAppUpdate clear noting");
                                notifyNoUpdateApps(app);
                            }
                        } catch (Exception e) {
                            notifyNoUpdateApps(app);
                        }

                        return;
                    }

                    // The install starts on the main thread after the updating broadcast. Because
                    // that broadcast is sent synchronously, listeners handle ACTION_APP_UPDATING
                    // before installUpdateApp begins.
                    final BaseApp tmpApp = app;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            sendAppUpdatingBroadcast(tmpApp);
                            installUpdateApp(tmpApp, new InstallCallback() {
                                @Override
                                public void onInstalled(String appId, int result) {
                                    // Every result sets the flag, so the fallback stays silent if
                                    // this callback comes first. A result other than the four
                                    // named codes sends no broadcast.
                                    mCheckPatcheAppUpdate = true;
                                    // 0: success, 1: fail, 2: downloaded only, 3: no update needed
                                    if (result == InstallCallback.INSTALL_FAILED) {
                                        AppCenterLog.i("remoteInstall fail:" + appId);
                                        AppCenterLog.appCenterMonitor("App_update_install_fail", appId, "");
                                        notifyNoUpdateApps(tmpApp);
                                    } else if (result == InstallCallback.INSTALL_NOUPDATE) {
                                        AppCenterLog.i("remoteInstall noUpdate:" + appId);
                                        AppCenterLog.appCenterMonitor("App_update_install_noupdate", appId, "");
                                        notifyNoUpdateApps(tmpApp);
                                    } else if (result == InstallCallback.INSTALL_RESTART) {
                                        AppCenterLog.i("remoteInstall maybe only download:" + appId);
                                        AppCenterLog.appCenterMonitor("App_update_install_restart", appId, "");
                                        notifyDownloadedApps(tmpApp);
                                    } else if (result == InstallCallback.INSTALL_SUCCESS) {
                                        AppCenterLog.i("remoteInstall success install:" + appId);
                                        AppCenterLog.appCenterMonitor("App_update_install_success", appId, tmpApp.getAppInfo().version);
                                        // Old patch folders are removed only after a successful
                                        // install, before listeners are told of the update.
                                        removeOldPatch(tmpApp);
                                        notifyUpdateApps(tmpApp);
                                    }
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    AppCenterLog.e("AppCenterServiceImpl checkPatchAppUpdate has Exception:" + e);
                    LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_CLIENTSERR, e);
                    BaseApp app = BaseAppFactory.createApp(mContext, "10000", "nativeApp");
                    mCheckPatcheAppUpdate = true;
                    notifyNoUpdateApps(app);
                }
            }
        }, 10, TimeUnit.MILLISECONDS);

        // Fires ten seconds after the check was scheduled. If neither the worker task nor the
        // install callback has set the flag by then, listeners get a no-update notice; a result
        // that arrives later is broadcast as well, because the callbacks do not check the flag.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mCheckPatcheAppUpdate) {
                    mCheckPatcheAppUpdate = true;
                    BaseApp app = BaseAppFactory.createApp(mContext, "10000", "nativeApp");
                    sendAppNoUpdateBroadcast(app);
                }
            }
        }, 10 * 1000);
    }

    /**
     * Listens on the in-process LocalBroadcastManager for the offline-package update notice and
     * turns it into a server-sync trigger, which has no throttle and uses a random delay under 60
     * s.
     */
    private void registSyncReceiver() {
        AppCenterLog.d("registSyncReceiver begin");
        LocalBroadcastManager broadcast = LocalBroadcastManager.getInstance(mContext);
        IntentFilter filt = new IntentFilter();
        filt.addAction("com.alipay.longlink.TRANSFER_OfflinePackageUpdateNotification");
        mSyncReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                AppCenterLog.i("AppCenterServiceImpl sync comming:" + action);
                if (TextUtils.equals("com.alipay.longlink.TRANSFER_OfflinePackageUpdateNotification", action)) {
                    triggerUpdate(AppCenterService.EVENT_UPDATE_SERVER_SYNC);
                }
            }
        };
        broadcast.registerReceiver(mSyncReceiver, filt);
    }

    /**
     * Listens for the framework's user-return action and triggers a background-change update,
     * which triggerUpdate limits to one per five minutes counted from the last recorded update.
     */
    private void registUserReturnReceiver() {
        AppCenterLog.d("registUserReturnReceiver begin");
        LocalBroadcastManager broadcast = LocalBroadcastManager.getInstance(mContext);
        IntentFilter filt = new IntentFilter();
        filt.addAction("com.norriria.android.phone.common.FRAMEWORK_ACTIVITY_USERRETURN");
        mUserReturnReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                AppCenterLog.i("AppCenterServiceImpl userreturn comming:" + action);
                if (TextUtils.equals("com.norriria.android.phone.common.FRAMEWORK_ACTIVITY_USERRETURN", action)) {
                    triggerUpdate(AppCenterService.EVENT_UPDATE_BACKGROUND_CHANGED);
                }
            }
        };
        broadcast.registerReceiver(mUserReturnReceiver, filt);
    }

    /**
     * Reads the closeSecurityMode config key. It passes true to
     * MYBankExceptionHandler.closeSecurityMode only for the exact string "true" and false for any
     * other non-empty value. An empty or null value leaves the setting unchanged, and lookup
     * errors are ignored.
     */
    private void checkSecurityMode() {
        try {
            ConfigService configService = ((ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName()));
            String value = configService.getConfig("closeSecurityMode");
            if (!TextUtils.isEmpty(value)) {
                if (value.equals("true")) {
                    MYBankExceptionHandler.closeSecurityMode(mContext, true);
                } else {
                    MYBankExceptionHandler.closeSecurityMode(mContext, false);
                }
            }
        } catch (Exception e) {
           // ignore
        }
    }

    /**
     * Runs with the other delayed checks ten seconds after create, so reports sent before then use
     * the default of true.
     */
    private void checkAllowReportInfo() {
        try {
            ConfigService configService = ((ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName()));
            String value = configService.getConfig("hybrid_allow_reportAppInfo");
            if (!TextUtils.isEmpty(value)) {
                if (value.equals("NO")) {
                    mHybridAllowReportAppInfo = false;
                } else {
                    mHybridAllowReportAppInfo = true;
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Installs one app by id with the rule localInstall uses for all apps. The local copy is
     * registered first, then the bundled copy is installed if there is no local copy or it can
     * upgrade it, provided there is free disk space. Unlike localInstall, it writes mApps directly
     * on the calling thread and sends no broadcasts.
     */
    private void preInstall(String appId) {
        final BaseApp localApp = mLocalProvider.getApp(appId);
        if (localApp != null) {
            mApps.put(localApp.getAppId(), localApp);
        }

        BaseApp app = mAssetProvider.getApp(appId);
        if (app == null) {
            return;
        }

        if (localApp != null && !app.canUpgrade(localApp)) {
            AppCenterLog.i("assetInstall no need install:" + app.getAppId() + " verson:" + app.getAppInfo().version);
            return;
        }

        AppCenterLog.i("assetInstall will install:" + app.getAppId());
        if (!DiskMemHelper.hasFreeFirstInternalDiskMem()) {
            return;
        }

        boolean result = mAssetProvider.install(app);
        if (result) {
            mApps.put(app.getAppId(), app);
        }

        AppCenterLog.i("assetInstall now install:" + app.getAppId() + ",verison:" + app.getAppInfo().version);
    }

    //local install
    private void localInstall() {
        // localApps gets every downloaded copy and updatedApps every bundled app installed in this
        // run. A bundled app is installed when there is no local copy or canUpgrade reports it
        // newer; otherwise the local copy stays. Each exit, including empty assets, low disk and
        // exceptions, ends in notifyUpdateLocalApps, so the ready broadcast is posted on every
        // path.
        final Map<String, BaseApp> updatedApps = new HashMap<String, BaseApp>();
        final Map<String, BaseApp> localApps = new HashMap<String, BaseApp>();
        try {
            mAssetInfo = "local:";
            AppCenterLog.appCenterMonitor("App_localInstall_begin", mAssetInfo, "mIsFirstTimeInit:" + mIsFirstTimeInit);
            List<BaseApp> list = mLocalProvider.getApps();
            if (list != null && list.size() > 0) {
                for (BaseApp app : list) {
                    localApps.put(app.getAppId(), app);
                    mAssetInfo += app.appInfo.appId + "&" + app.appInfo.version + ",";
                    AppCenterLog.i("localInstall has localApp appId:" + app.appInfo.appId + ", version:" + app.appInfo.version + ", MD5:" + app.appInfo.md5);
                }
            }
            long availableInternalDisk = DiskMemHelper.getAvailableInternalMemorySize();
            AppCenterLog.appCenterMonitor("App_localInstall_over", mAssetInfo, "internalMem:" + availableInternalDisk);

            List<BaseApp> assetApps = mAssetProvider.getApps();
            if (assetApps == null || assetApps.size() <= 0) {
                // callback
                notifyUpdateLocalApps(localApps, updatedApps);
                return;
            }


            // With too little internal space no bundled app is installed, but the local copies
            // found above are still published.
            if (!DiskMemHelper.hasFreeFirstInternalDiskMem()) {
                AppCenterLog.appCenterMonitor("App_assetInstall_error", mAssetInfo, "internalMem:" + availableInternalDisk);
                String error = "[app not enough intenal space]intenal:" + availableInternalDisk + " external:" + DiskMemHelper.getAvailableExternalMemorySize();
                MonitorException m = new MonitorException(0, error);
                LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_CLIENTSERR, m);
                // callback
                notifyUpdateLocalApps(localApps, updatedApps);
                return;
            }

            for (BaseApp assetApp : assetApps) {
                BaseApp localApp = localApps.get(assetApp.getAppId());
                if (localApp != null && !assetApp.canUpgrade(localApp)) {
                    AppCenterLog.i("assetInstall no need install:" + assetApp.getAppId() + " verson:" + assetApp.getAppInfo().version);
                    // local version is already current
                    continue;
                }

                AppCenterLog.i("assetInstall will install:" + assetApp.getAppId());
                boolean result = mAssetProvider.install(assetApp);
                if (result) {
                    updatedApps.put(assetApp.getAppId(), assetApp);
                }

                AppCenterLog.i("assetInstall now install:" + assetApp.getAppId() + ",verison:" + assetApp.getAppInfo().version);
            }
        } catch (Exception e) {
            AppCenterLog.e("AppCenterServiceImpl localInstall has Exception:" + e);
            LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_CLIENTSERR, e);
        }

        // callback
        notifyUpdateLocalApps(localApps, updatedApps);
    }

    /**
     * Fetches the online list on the worker. An empty or null list resets mLastUpdateTime to 0, so
     * the next trigger is not throttled. Otherwise the list is published to mOnlineApps, disk
     * space is checked, installs start on the main thread and the list is cached. A failed space
     * check leaves the list published but skips both the installs and the caching.
     */
    private void remoteInstall() {
        AppCenterLog.appCenterMonitor("App_update_begin", mAssetInfo, "");

        AppCenterLog.i("remoteInstall begin:" + mAssetInfo);
        List<BaseApp> onlineApps = mOnlineProvider.getApps();
        if (onlineApps == null || onlineApps.size() == 0) {
            mLastUpdateTime = 0;
            return;
        }

        notifyOnlineApps(onlineApps);

        if (!checkFreeDisk(onlineApps)) {
            return;
        }

        notifyCheckUpdateApps(onlineApps);

        saveOnlineApps(onlineApps);
    }

    /**
     * Serializes the list as an int count followed by one AppInfo object per app, the layout
     * readOnlineAppsDo reads back; three apps, for example, give 3 and then three objects. The
     * bytes replace the "onlineApps" cache entry. An empty or null list writes nothing, and on an
     * exception the streams are still closed in finally.
     */
    private void saveOnlineApps(List<BaseApp> m) {
        ObjectOutputStream out = null;
        ByteArrayOutputStream byteOut = null;
        try {
            if (m == null || m.size() == 0) {
                return;
            }

            byteOut = new ByteArrayOutputStream();
            out = new ObjectOutputStream(byteOut);
            out.writeInt(m.size());
            for (BaseApp app : m) {
                out.writeObject(app.appInfo);
            }

            // Closing the object stream first flushes its buffered data into byteOut; taking the
            // bytes before that could leave out the end of the data.
            out.close();
            out = null;
            byte[] buf = byteOut.toByteArray();
            byteOut.close();
            byteOut = null;

            DiskCacheService diskCacheService = (DiskCacheService) ServiceManager.findServiceByInterface(DiskCacheService.class.getName());
            if (diskCacheService != null && buf != null && buf.length > 0) {
                AppCenterLog.i("saveOnlineApps data lenth:" + buf.length);
                // The old entry is removed before the new one is put; validTime, 2,592,000, is
                // passed as the entry's validity argument.
                diskCacheService.remove("onlineApps");
                diskCacheService.put(APP_DATA_CACHE_GROUP, APP_DATA_CACHE_GROUP, "onlineApps", buf,
                        System.currentTimeMillis(), validTime, CONTENT_TYPE_TXT);
            }
        } catch (Exception e) {
            AppCenterLog.i("saveOnlineApps exception:" + e);
        } finally {
            IOUtil.closeStream(out);
            IOUtil.closeStream(byteOut);
        }
    }

    /**
     * Publishes the cached list only while mOnlineApps is empty, so a list that remoteInstall has
     * already published is not replaced by the older cached one.
     */
    private void readOnlineApps() {
        List<BaseApp> m = readOnlineAppsDo();
        if (m != null && m.size() > 0) {
            if (mOnlineApps.size() == 0) {
                notifyOnlineApps(m);
            }
        }
    }

    /**
     * Returns an empty list, never null, when there is no cache service or no entry, or when
     * reading fails. If an error occurs partway through, the apps read before it are kept. The
     * factory rebuilds each AppInfo into a BaseApp.
     */
    private List<BaseApp> readOnlineAppsDo() {
        List<BaseApp> m = new ArrayList<BaseApp>();
        ObjectInputStream in = null;
        ByteArrayInputStream byteIn = null;
        try {
            DiskCacheService diskCacheService = (DiskCacheService) ServiceManager.findServiceByInterface(DiskCacheService.class.getName());
            byte[] buf = null;
            if (diskCacheService != null) {
                buf = diskCacheService.get(APP_DATA_CACHE_GROUP, "onlineApps");
            }

            if (buf == null) {
                return m;
            }

            byteIn = new ByteArrayInputStream(buf);
            in = new ObjectInputStream(byteIn);
            int count = in.readInt();
            // A count of 0 or less reads no objects and gives an empty list.
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    AppInfo appInfo = (AppInfo) in.readObject();
                    BaseApp app = BaseAppFactory.createApp(mContext, appInfo);
                    m.add(app);
                }
            }

            in.close();
            AppCenterLog.i("readOnlineApps apps size:" + m.size());
            in = null;
            byteIn.close();
            byteIn = null;
        } catch (Exception e) {
            AppCenterLog.i("readOnlineApps exception:" + e);
        } finally {
            IOUtil.closeStream(in);
            IOUtil.closeStream(byteIn);
        }

        return m;
    }

    /**
     * Adds or replaces entries by app id on the main thread. Ids that are missing from a newer
     * list are not removed, so mOnlineApps keeps every id it has seen.
     */
    private void notifyOnlineApps(final List<BaseApp> m) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BaseApp app : m) {
                    mOnlineApps.put(app.getAppId(), app);
                    AppCenterLog.i("notifyOnlineApps app:" + app.getAppId());
                }
            }
        });
    }

    private void notifyCheckUpdateApps(final List<BaseApp> m) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                checkUpdateApps(m);
            }
        });
    }

    /**
     * If an installed copy exists and canUpgrade is false, the callback gets INSTALL_NOUPDATE. If
     * the same version failed within 30 minutes, it gets INSTALL_FAILED and the method returns
     * false. Otherwise the online provider installs the app and calls the callback itself. Returns
     * true in the first and last cases.
     */
    private boolean installUpdateApp(final BaseApp onlineApp, InstallCallback callback) {
        BaseApp localOlderApp = mApps.get(onlineApp.getAppId());
        if (localOlderApp != null && !onlineApp.canUpgrade(localOlderApp)) {
            AppCenterLog.appCenterMonitor("App_update_install_no_need", onlineApp.getAppId(), onlineApp.getAppInfo().version);
            AppCenterLog.i("remoteInstall no need install:" + onlineApp.getAppId() + " verson:" + onlineApp.getAppInfo().version);
            // no update needed
            callback.onInstalled(onlineApp.getAppId(), InstallCallback.INSTALL_NOUPDATE);
        } else {
            AppCenterLog.i("remoteInstall will install:" + onlineApp.getAppId());
            if (!checkIsFailedExpired(onlineApp)) {
                AppCenterLog.i("remoteInstall failed install:" + onlineApp.getAppId());
                AppCenterLog.appCenterMonitor("App_update_fail_expired", onlineApp.getAppId(), "");
                // same version failed recently
                callback.onInstalled(onlineApp.getAppId(), InstallCallback.INSTALL_FAILED);
                return false;
            }

            mOnlineProvider.install(onlineApp, callback);
        }
        return true;
    }

    /**
     * Starts an install for each online app in list order, on the main thread. A success registers
     * the app and broadcasts, a download-only result broadcasts ACTION_APP_DOWNLOADED, a failure
     * is only logged, and no-update does nothing.
     */
    private void checkUpdateApps(final List<BaseApp> onlineApps) {
        for (final BaseApp onlineApp : onlineApps) {
            installUpdateApp(onlineApp, new InstallCallback() {
                @Override
                public void onInstalled(String appId, int result) {
                    if (result == InstallCallback.INSTALL_FAILED) {
                        AppCenterLog.i("remoteInstall fail:" + appId);
                        AppCenterLog.appCenterMonitor("App_update_install_fail", appId, "");
                    } else if (result == InstallCallback.INSTALL_RESTART) {
                        AppCenterLog.i("remoteInstall maybe only download:" + appId);
                        AppCenterLog.appCenterMonitor("App_update_install_restart", appId, "");
                        notifyDownloadedApps(onlineApp);
                    } else if (result == InstallCallback.INSTALL_SUCCESS) {
                        notifyUpdateApps(onlineApp);
                    }
                }
            });
        }
    }

    /**
     * Registers the app on the main thread without sending ACTION_APP_UPDATED.
     */
    private void notifyUpdateAppsNoBroadCast(final BaseApp app) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                updateInstalledApps(app);
            }
        });
    }

    private void notifyNoUpdateApps(final BaseApp app) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                sendAppNoUpdateBroadcast(app);
            }
        });
    }

    /**
     * Starts the H5 service's background init on the calling thread; a missing service or any
     * error is ignored.
     */
    private void initH5Service() {
        try {
            H5AppService h5AppService = (H5AppService) ServiceManager.findServiceByInterface(H5AppService.class.getName());
            if (h5AppService != null) {
                h5AppService.initBackground(mContext);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * On the main thread, registers the local apps first and the newly installed bundled apps
     * second, so an app in both maps ends with the bundled copy in mApps. Only the second group
     * gets ACTION_APP_UPDATED. mAssetInfo is rebuilt with the "has:" prefix, and ACTION_APPS_READY
     * goes out last, once mApps holds every entry.
     */
    private void notifyUpdateLocalApps(final Map<String, BaseApp> noUpdatedApps, final Map<String, BaseApp> updatedApps) {
        // The H5 init runs on the thread that called this method, before the main-thread post, and
        // only on the first start after an upgrade.
        if (mIsFirstTimeInit) {
            initH5Service();
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mAssetInfo = "has:";
                for (String appId : noUpdatedApps.keySet()) {
                    final BaseApp app = noUpdatedApps.get(appId);
                    updateInstalledApps(app);
                    mAssetInfo += appId + "&" + app.getAppInfo().version + ",";
                }

                for (String appId : updatedApps.keySet()) {
                    final BaseApp app = updatedApps.get(appId);
                    updateInstalledApps(app);
                    sendLocalUpdateBroadcast(app);

                    mAssetInfo += appId + "&" + app.getAppInfo().version + ",";
                }

                sendFirstReadyLocalUpdateBroadcast();
                AppCenterLog.i("notifyUpdateLocalApps appcenter Ready, then updatedApps:" + updatedApps.size());
            }
        });
    }

    /**
     * Registers the app before broadcasting, so a receiver that calls getAppInfo during
     * ACTION_APP_UPDATED already sees the new entry.
     */
    private void notifyUpdateApps(final BaseApp app) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                updateInstalledApps(app);
                sendLocalUpdateBroadcast(app);
            }
        });
    }

    private void notifyDownloadedApps(final BaseApp app) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                sendLocalDownloadBroadcast(app);
            }
        });
    }

    /**
     * Replaces any entry with the same id. The monitor event fires on every registration,
     * including unchanged local apps at startup.
     */
    private void updateInstalledApps(BaseApp app) {
        AppCenterLog.i("updateInstalledApps appid:" + app.getAppId() + ",verison:" + app.getAppInfo().version);
        AppCenterLog.appCenterMonitor("App_update_install_sucess", app.getAppId(), app.getAppInfo().version);
        mApps.put(app.getAppId(), app);
    }

    /**
     * Like the other senders, it uses sendBroadcastSync, so receivers run on the sending thread
     * before the call returns.
     */
    private void sendAppUpdatingBroadcast(BaseApp app) {
        Intent intent = new Intent("com.norriria.appcenter.ACTION_APP_UPDATING");
        intent.putExtra("appId", app.getAppInfo().appId);
        intent.putExtra("version", app.getAppInfo().version);
        AppCenterLog.i("sendAppUpdatingBroadcast appid:" + app.getAppId() + ",verison:" + app.getAppInfo().version);
        LocalBroadcastManager.getInstance(mContext).sendBroadcastSync(intent);
    }

    private void sendAppNoUpdateBroadcast(BaseApp app) {
        Intent intent = new Intent("com.norriria.appcenter.ACTION_APP_NO_UPDATE");
        intent.putExtra("appId", app.getAppInfo().appId);
        intent.putExtra("version", app.getAppInfo().version);
        AppCenterLog.i("sendAppNoUpdateBroadcast appid:" + app.getAppId() + ",verison:" + app.getAppInfo().version);
        LocalBroadcastManager.getInstance(mContext).sendBroadcastSync(intent);
    }

    /**
     * Has no extras; it only marks that the startup registry pass has finished.
     */
    private void sendFirstReadyLocalUpdateBroadcast() {
        Intent intent = new Intent("com.norriria.appcenter.ACTION_APPS_READY");
        LocalBroadcastManager.getInstance(mContext).sendBroadcastSync(intent);
    }

    private void sendLocalUpdateBroadcast(BaseApp app) {
        Intent intent = new Intent("com.norriria.appcenter.ACTION_APP_UPDATED");
        intent.putExtra("appId", app.getAppInfo().appId);
        intent.putExtra("version", app.getAppInfo().version);
        AppCenterLog.i("sendLocalUpdateBroadcast appId:" + app.getAppId() + ",verison:" + app.getAppInfo().version);
        LocalBroadcastManager.getInstance(mContext).sendBroadcastSync(intent);
    }

    private void sendLocalDownloadBroadcast(BaseApp app) {
        Intent intent = new Intent("com.norriria.appcenter.ACTION_APP_DOWNLOADED");
        intent.putExtra("appId", app.getAppInfo().appId);
        intent.putExtra("version", app.getAppInfo().version);
        AppCenterLog.i("sendLocalDownloadBroadcast now download:" + app.getAppId() + ",verison:" + app.getAppInfo().version);
        LocalBroadcastManager.getInstance(mContext).sendBroadcastSync(intent);
    }

    /**
     * Fails when internal memory lacks the general free margin. Then, if external memory lacks its
     * margin, every app is marked for internal download. Each package size is added to the
     * internal total, and apps that are neither auto-install nor internal-download are also added
     * to the external total. For example, a 2 MB auto-install app and a 3 MB other app need 5 MB
     * internal and 3 MB external.
     */
    private boolean checkFreeDisk(List<BaseApp> onlineApps) {
        long availableInternalDisk = DiskMemHelper.getAvailableInternalMemorySize();
        if (!DiskMemHelper.hasFreeInternalDiskMem()) {
            AppCenterLog.i("checkFreeDisk fisrtly no free Inernal Disk Memery:" + availableInternalDisk);
            AppCenterLog.appCenterMonitor("App_update_no_free_internal_disk", "" + availableInternalDisk, "");
            String error = "[app not enough space]space:" + availableInternalDisk;
            MonitorException m = new MonitorException(0, error);
            LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_CLIENTSERR, m);
            return false;
        }

        if (!DiskMemHelper.hasFreeExternalDiskMem()) {
            for (BaseApp onlineApp : onlineApps) {
                onlineApp.setInternalDownload(true);
            }
        }

        long internalTotalSize = 0;
        long externalTotalSize = 0;
        for (BaseApp onlineApp : onlineApps) {
            if (onlineApp.appInfo.autoInstall || onlineApp.getInternalDownload()) {
                internalTotalSize += onlineApp.getPkgSize();
            } else {
                externalTotalSize += onlineApp.getPkgSize();
                internalTotalSize += onlineApp.getPkgSize();
            }
        }

        if (internalTotalSize > availableInternalDisk) {
            AppCenterLog.i("checkFreeDisk  no enough Inernal Disk Memery:" + availableInternalDisk);
            AppCenterLog.appCenterMonitor("App_update_no_enough_internal_disk", "" + availableInternalDisk, "");
            String error = "[app not enough space]internalTotalSize:" + internalTotalSize + " space:" + availableInternalDisk;
            MonitorException m = new MonitorException(0, error);
            LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_CLIENTSERR, m);
            return false;
        }

        // The external space check is made only when some package counts toward the external
        // total.
        if (externalTotalSize > 0) {
            if (externalTotalSize > DiskMemHelper.getAvailableExternalMemorySize()) {
                AppCenterLog.i("checkFreeDisk  no free Exernal Disk Memery:" + DiskMemHelper.getAvailableExternalMemorySize());
                AppCenterLog.appCenterMonitor("App_update_no_enough_external_disk", "" + DiskMemHelper.getAvailableExternalMemorySize(), "");
                String error = "[app not enough space]externalTotalSize:" + externalTotalSize + " space:" + DiskMemHelper.getAvailableExternalMemorySize();
                MonitorException m = new MonitorException(0, error);
                LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_CLIENTSERR, m);
                return false;
            }
        }

        return true;
    }

    /**
     * Returns true when an install may go ahead: no failure is recorded, its time is not positive,
     * it is older than 30 minutes, or the version differs; the last two cases also clear the
     * record. It returns false only for the same version within 30 minutes, as when 1.2.0 failed
     * at T and 1.2.0 is offered again at T+10 minutes.
     */
    private boolean checkIsFailedExpired(BaseApp app) {
        synchronized (mFailedApps) {
            FailedAppInfo failedApp = mFailedApps.get(app.getAppId());
            if (failedApp == null || failedApp.failedTime <= 0) {
                return true;
            }

            if (System.currentTimeMillis() - failedApp.failedTime > DELAY_UPDATE_IF_FAILED) {
                mFailedApps.remove(app.getAppId());
                return true;
            }

            if (!TextUtils.equals(app.getAppInfo().version, failedApp.version)) {
                mFailedApps.remove(app.getAppId());
                return true;
            }

            return false;
        }
    }

    /**
     * Record written by reInstallDefault: the version that was restored away from and the
     * wall-clock failure time in ms. It is read and written only under the mFailedApps lock.
     */
    class FailedAppInfo {
        public String version;
        public long failedTime;
    }

}
