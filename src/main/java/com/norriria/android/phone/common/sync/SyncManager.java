/*
 * Wraps the long-link sync service behind one process-wide object. initSync stores the context,
 * sets SDK log levels, copies the current SyncConfig into the service and initialises it. Every
 * other public method checks the mInited flag set there and only logs a warning when it is false,
 * so initSync must run and find a config before the link can start or bizs be registered. LOG is
 * the shared logger of the package's config, parsing, receiver and callback classes.
 */
package com.norriria.android.phone.common.sync;

import android.content.Context;
import android.util.Log;

import com.alipay.mobile.rome.syncsdk.util.LogUtiLink;
import com.alipay.mobile.rome.syncservice.amanager.SyncServiceManager;
import com.alipay.mobile.rome.syncservice.api.ISyncCallback;
import com.alipay.mobile.rome.syncservice.api.SyncState;
import com.alipay.mobile.rome.syncservice.util.LogUtilSync;
import com.norriria.android.phone.common.log.Logger;
import com.norriria.android.phone.common.log.LoggerFactory;
import com.norriria.android.phone.common.utils.AppUtils;

/**
 * 优雅的Sync SDK.
 */
public class SyncManager {

    static final Logger LOG = LoggerFactory.getInstance("SyncManager");

    private static SyncManager sInstance = null;

    /**
     * Used for every service lookup and handed out through getContext; null until initSync runs.
     */
    private Context mContext;

    /**
     * Set only in initSync and never cleared, so after one successful init, calls keep going
     * through even after stopSync.
     */
    private boolean mInited = false;

    private SyncManager() {
    }

    /**
     * Lazily creates the single instance under the class lock.
     */
    public static synchronized SyncManager getInstance() {
        if (null == sInstance) {
            sInstance = new SyncManager();
        }
        return sInstance;
    }

    public Context getContext() {
        return mContext;
    }

    public synchronized void initSync(Context context) {
        LOG.d("initSync: ");
        mContext = context;
        // In a non-debug build the link SDK log level is raised to Log.ASSERT, the highest Android
        // priority, which silences its ordinary logs.
        boolean debug = AppUtils.isDebug(context);
        LogUtilSync.setIsDebugMode(debug);
        LogUtiLink.setIsDebugMode(debug);

        if (!debug) {
            LogUtiLink.setLogLevel(Log.ASSERT);
        }

        SyncConfigManager syncConfigManager = SyncConfigManager.getInstance(context);
        SyncConfig syncConfig = syncConfigManager.getCurrentSyncConfig();

        // Without a config nothing is set up and mInited stays false, so every later call only
        // warns.
        if (syncConfig == null) {
            LOG.e("initSync: [ syncConfig=null ]");
            return;
        }
        mInited = true;
        //设置• Debug环境.
        SyncServiceManager.getInstance(mContext).setDebugMode(debug);
        // Every setter here runs before the SDK init call at the end, so the service starts with
        // this config; the biz maps and default lists come from the chosen asset entry.
        SyncServiceManager.getInstance(mContext).setDeviceAndUserbasedbiz(syncConfig.getDevicedBasedBizsMap(), syncConfig.getUserBasedBizsMap());
        SyncServiceManager.getInstance(mContext).setDefaultRegisterDeviceAndUserbasedbiz(syncConfig.getDefaultDevicedBasedBizs(), syncConfig.getDefaultUserBasedBizs());
        SyncServiceManager.getInstance(mContext).setAppName(syncConfig.getAppName());
        SyncServiceManager.getInstance(mContext).setDeviceId(syncConfig.getDeviceId(mContext));
        SyncServiceManager.getInstance(mContext).setHostAddr(syncConfig.getHost(), syncConfig.getPort(), syncConfig.isSsl());
        SyncServiceManager.getInstance(mContext).setProductId(syncConfig.getProductId());
        SyncServiceManager.getInstance(mContext).setProductVersion(syncConfig.getProductVersion());
        // The same device id is given both as the device id and as the tid.
        SyncServiceManager.getInstance(mContext).setTid(syncConfig.getDeviceId(mContext));

        // The host is also passed as the verify info.
        SyncServiceManager.getInstance(mContext).setVerifyInfo(syncConfig.getHost());
        SyncServiceManager.getInstance(mContext).setConnActionActive();

        //sdk集成
        SyncServiceManager.getInstance(mContext).init();
    }

    public synchronized void startSync() {

        LOG.d("startSync: ");

        if (!mInited) {
            LOG.w("sync not inited: ");
            return;
        }
        SyncServiceManager.getInstance(mContext).startLink();
    }

    public synchronized void updateUserInfo(String userId, String sessionId) {
        // The session id is a credential and is not written to the log.
        LOG.d("updateUserInfo userId:" + userId + " sessionId:" + (sessionId == null ? "null" : "***"));
        if (!mInited) {
            LOG.w("sync not inited: ");
            return;
        }
        try {
            // Any exception from the service is logged and not rethrown, so callers never see a
            // failure here.
            SyncServiceManager.getInstance(mContext).updateUserInfo(userId, sessionId);
        } catch (Exception e){
            LOG.e("updateUserInfo failed: " + e);
        }
    }

    public synchronized void stopSync() {

        LOG.d("stopSync: ");

        if (!mInited) {
            LOG.w("sync not inited: ");
            return;
        }
        SyncServiceManager.getInstance(mContext).stopLink();
    }

    public synchronized void appLeave() {

        LOG.d("appLeave: ");

        if (!mInited) {
            LOG.w("sync not inited: ");
            return;
        }
        SyncServiceManager.getInstance(mContext).appLeave();
    }

    public synchronized void registerBiz(String biz) {

        LOG.d("registerBiz:");

        if (!mInited) {
            LOG.w("sync not inited: ");
            return;
        }
        SyncServiceManager.getInstance(mContext).getLongLinkSyncService().registerBiz(biz);
    }


    public synchronized void unRegisterBiz(String biz) {

        LOG.d("unRegisterBiz:");

        if (!mInited) {
            LOG.w("sync not inited: ");
            return;
        }
        SyncServiceManager.getInstance(mContext).getLongLinkSyncService().unregisterBiz(biz);
    }

    public synchronized void registerBizCallback(String biz, ISyncCallback callback) {

        LOG.d("registerBizCallback:");

        if (!mInited) {
            LOG.w("sync not inited: ");
            return;
        }
        SyncServiceManager.getInstance(mContext).getLongLinkSyncService().registerBizCallback(biz, callback);

        // After registering, the biz's network state is queried only to log it; nothing is
        // returned.
        querySyncNetState(biz);
    }

    private synchronized void querySyncNetState(String biz) {

        if (!mInited) {
            LOG.w("sync not inited: ");
            return;
        }
        SyncState syncState = SyncServiceManager.getInstance(mContext).getLongLinkSyncService().querSyncNetState(biz);
        LOG.d("querySyncNetState:[ syncState=" + syncState + " ]");
    }
}
