/*
 * Fetches the app list from a remote RPC service, filters the entries by device model and SDK
 * rules, turns them into BaseApp objects and downloads and installs their packages. getApps and
 * getApp first refresh the md5-skip switch from ConfigService, then query the index stage and
 * rebuild the shared mApps map. The id "10000" instead goes through a separate hotpatch-stage
 * query whose result is not cached. install(app, callback) queues an asynchronous download whose
 * callback checks the package md5, installs or stages the bytes and reports one result code.
 * install(app) blocks on a latch until that callback fires.
 */
package com.norriria.android.phone.appcenter.service;

import android.content.Context;
import android.os.Build;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.ExceptionID;
import com.alipay.mobileappconfig.biz.rpc.facade.app.AppInfoServiceFacade;
import com.alipay.mobileappconfig.biz.rpc.model.app.ClientAppListReq;
import com.alipay.mobileappconfig.biz.rpc.model.app.ClientAppListRes;
import com.alipay.mobileappconfig.biz.rpc.model.app.ClientAppView;
import com.alipay.mobileappconfig.biz.rpc.model.stage.ClientStageView;
import com.norriria.android.phone.appcenter.api.AppCenterProvider;
import com.norriria.android.phone.appcenter.api.BaseApp;
import com.norriria.android.phone.appcenter.api.BaseAppFactory;
import com.norriria.android.phone.appcenter.api.InstallCallback;
import com.norriria.android.phone.appcenter.download.DownloadCallback;
import com.norriria.android.phone.appcenter.download.DownloadManager;
import com.norriria.android.phone.appcenter.util.AppCenterLog;
import com.norriria.android.phone.appcenter.util.AppUtils;
import com.norriria.android.phone.common.config.DefaultConfig;
import com.norriria.android.phone.common.log.MonitorException;
import com.norriria.android.phone.common.service.api.AppCenterService;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.RpcService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.utils.NetworkUtil;
import com.norriria.android.phone.common.utils.StringUtils;
import com.norriria.mobile.commonui.iconfont.util.MD5Util;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @desc  在线 provider
 *        hotspot 走单独接口
 */
public class AppCenterProviderOnline implements AppCenterProvider {

    /**
     * Stage code sent by generateListRequest for the normal app list.
     */
    public static final String STAGE_CODE_INDEX_PAGE = "indexStage";
    /**
     * Stage code used only by getHotspotRemote.
     */
    public static final String STAGE_CODE_HOT_PATCH = "hotpatch";
    private Context mContext;

    /**
     * Keyed by appId and refilled by filterRemoteApps only on a valid response, so a failed query
     * leaves the previous list in place. When the same appId appears in several stages, the first
     * one seen is kept.
     */
    private Map<String, BaseApp> mApps = new HashMap<String, BaseApp>();
    /**
     * Read inside the download callback when the download finishes, and refreshed only by getApps
     * and getApp, not by install. When true, an empty or mismatched md5 is logged but installation
     * still goes ahead.
     */
    private boolean mOfflineapp_skipmd5 = false;
    
    public AppCenterProviderOnline(Context context) {
        mContext = context;
    }

    @Override
    public List<BaseApp> getApps() {
    	// The switch is refreshed before the query so that downloads started after this call see
    	// the current config value.
    	checkMd5Switch();
        // Errors are only logged here, so the list below may be stale or empty rather than
        // failing.
        getAppsFromRemote();
        List<BaseApp> appList = new ArrayList<BaseApp>();
        // The order follows HashMap iteration, not the order the server sent.
        for (String key : mApps.keySet()) {
            BaseApp app = mApps.get(key);
            if (app != null) {
                appList.add(app);
            }
        }
        return appList;
    }

    @Override
    public boolean install(final BaseApp app) {
    	// Counted down once by the callback, whatever result code it reports.
    	final CountDownLatch latch = new CountDownLatch(1);
		InstallCallback c = new InstallCallback() {
			public void onInstalled(String appId, int installResult) {
				latch.countDown();
			}
		};
		// the callback only fires when a download was started
		if (install(app, c)) {
			// await has no timeout, so this thread waits until DownloadManager delivers a result.
			try {
				latch.await();
			} catch (InterruptedException e) {
				// Restores the interrupt flag so the caller can still see it; execution then falls
				// through to the state check.
				Thread.currentThread().interrupt();
			}
		}
    	// The result comes from the app's own installed state, not from the callback code, so it
    	// also covers the case where no download was started.
    	return app.isInstalled();
    }

    /**
     * Changes the flag only when the config value is non-empty; a missing value or an exception
     * leaves the previous value. The match is case-sensitive: "YES" gives true, "yes" gives false.
     */
    private void checkMd5Switch(){
    	try {
    		ConfigService configService = (ConfigService)ServiceManager.findServiceByInterface(ConfigService.class.getName());
            if (configService != null) {
            	String offlineapp_skipmd5_str = configService.getConfig("offlineapp_skipmd5");
            	if (StringUtils.isNotEmpty(offlineapp_skipmd5_str)) {
            		if (offlineapp_skipmd5_str.equals("YES"))
            			mOfflineapp_skipmd5 = true;
            		else
            			mOfflineapp_skipmd5 = false;
            	}
            }
        } catch (Exception e) {
        	
        }
    }
    
    @Override
    public BaseApp getApp(String appId) {
        // A null id returns null without any network call.
        if (appId == null) {
            return null;
        }
        checkMd5Switch();
        // The hotpatch id skips mApps entirely and runs its own stage query on every call.
        if ("10000".equals(appId)) {
            return getHotspotRemote();
        }
        getAppsFromRemote();
        // A linear scan that compares each app's own getAppId rather than the map key.
        for (String key : mApps.keySet()) {
            BaseApp app = mApps.get(key);
            if (appId.equals(app.getAppId())) {
                return app;
            }
        }
        return null;
    }

    @Override
    public boolean install(final BaseApp app, final InstallCallback callback) {
        // Becomes true only when a download is actually queued, which is the only case in which
        // the callback will later fire.
        boolean downloadAvail = false;
        // An empty package URL means there is nothing to download, so the method returns false and
        // the callback is never called.
        if (!StringUtils.isEmpty(app.appInfo.onlinePath)) {
            boolean enableAutoinstall = app.appInfo.autoInstall;
            // The download starts if the app allows auto-install or the device is on Wi-Fi. For
            // example, autoInstall false on mobile data returns false with no download.
            if (!enableAutoinstall) {
                if (NetworkUtil.isWifi(mContext)) {
                    enableAutoinstall = true;
                }
            }
            if (enableAutoinstall) {
                downloadAvail = enableAutoinstall;
                DownloadCallback downloadCallback = new DownloadCallback() {
                    @Override
                    public void onAppDownloaded(boolean installSuc, byte[] data, String msg) {
                        // The whole handler is wrapped in a try so that any exception is still
                        // reported to the callback as INSTALL_FAILED.
                        try {
                            // Starts as failed and is overwritten only on the successful install
                            // or restart paths below.
                            int installResult = InstallCallback.INSTALL_FAILED;
                            if (installSuc) {
                                // The digest of the downloaded bytes is compared with the md5 from
                                // the server list.
                                String realMd5 = MD5Util.genObjectMd5sum(data);
                                AppCenterLog.i("onAppDownloaded success bytes md5:" + realMd5 + ", list md5:" + app.appInfo.md5);
                                AppCenterLog.i("onAppDownloaded success mOfflineapp_skipmd5:" + mOfflineapp_skipmd5);
                                // An empty digest is reported to the monitor and fails the install
                                // unless the skip switch is on.
                                if (StringUtils.isEmpty(realMd5)) {
                                	String smsg = "[app md5check empty]";
                                    smsg += " appid:" ;
                                    smsg += app.appInfo.appId;
                                    smsg += " ver:" ;
                                    smsg += app.appInfo.version;
                                    smsg += " url:" ;
                                    smsg += app.appInfo.onlinePath;

                                    LoggerFactory.getMonitorLogger().exception(
                                    		ExceptionID.MONITORPOINT_CLIENTSERR, 
                                        new MonitorException(0, smsg));
                                    // Returns straight after reporting, so the shared report at
                                    // the end of the handler is not reached and the callback is
                                    // called once.
                                    if (!mOfflineapp_skipmd5) {
                                    	installResult = InstallCallback.INSTALL_FAILED;
                                        if (callback != null) {
                                            callback.onInstalled(app.appInfo.appId, installResult);
                                        }
                                        return;
                                    }
                                } else if (realMd5 != null && !realMd5.equals(app.appInfo.md5)) {
                                    AppCenterLog.i("onAppDownloaded checkmd5 fail bytes md5:" + realMd5 + ", list md5:" + app.appInfo.md5);
                                    String smsg = "[app md5check fail]";
                                    smsg += " appid:" ;
                                    smsg += app.appInfo.appId;
                                    smsg += " ver:" ;
                                    smsg += app.appInfo.version;
                                    smsg += " url:" ;
                                    smsg += app.appInfo.onlinePath;
                                    smsg += " onlineMd5:" ;
                                    smsg += app.appInfo.md5;
                                    smsg += " dataMd5:" ;
                                    smsg += realMd5;
                                    smsg += " size:" ;
                                    smsg += data.length;
                                    
                                    LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_CLIENTSERR,
                                        new MonitorException(0, smsg));
                                    
                                    // Same gating as the empty-digest case: with the switch on, a
                                    // mismatch is only logged.
                                    if (!mOfflineapp_skipmd5) {
                                    	installResult = InstallCallback.INSTALL_FAILED;
                                        if (callback != null) {
                                            callback.onInstalled(app.appInfo.appId, installResult);
                                        }
                                        return;
                                    }
                                }
                                // Restart-to-install apps only store the bytes through
                                // downloadFromInputStream, and success reports INSTALL_RESTART
                                // instead of INSTALL_SUCCESS.
                                if (app.getRestartToInstall()) {
                  					ByteArrayInputStream stream = new ByteArrayInputStream(data);
                  					boolean dlSuccess = app.downloadFromInputStream(stream);
                  					// On failure installResult stays INSTALL_FAILED; only the
                  					// monitor log is added.
                  					if (!dlSuccess) {
                                        AppCenterLog.e("onAppDownloaded downloadFromInputStream fail:" + app.appInfo.onlinePath);
                                        String smsg = "[app install app fail]";
                                        smsg += " appid:" ;
                                        smsg += app.appInfo.appId;
                                        smsg += " ver:" ;
                                        smsg += app.appInfo.version;
                                        smsg += " url:" ;
                                        smsg += app.appInfo.onlinePath;

                                        LoggerFactory.getMonitorLogger().exception(
                                        		ExceptionID.MONITORPOINT_CLIENTSERR, 
                                            new MonitorException(0, smsg));
                					} else {
                                   	 installResult = InstallCallback.INSTALL_RESTART;
                                   }
                                } else {
                               	 // Other apps are installed immediately from the in-memory bytes.
                               	 ByteArrayInputStream stream = new ByteArrayInputStream(data);
                               	 boolean ok = app.installFromInputStream(stream);
                               	 if (!ok) {
                               		 AppCenterLog.e("onAppDownloaded installFromInputStream fail:" + app.appInfo.onlinePath);
                                     String smsg = "[app install app fail]";
                                     smsg += " appid:" ;
                                     smsg += app.appInfo.appId;
                                     smsg += " ver:" ;
                                     smsg += app.appInfo.version;
                                     smsg += " url:" ;
                                     smsg += app.appInfo.onlinePath;
                                     smsg += " md5:" ;
                                     smsg += realMd5;

                                     LoggerFactory.getMonitorLogger().exception(
                                     		ExceptionID.MONITORPOINT_CLIENTSERR, 
                                         new MonitorException(0, smsg));
                               	 } else {
                               		 installResult = InstallCallback.INSTALL_SUCCESS;
                               	 }
                                }
                            } else {
                                // The download itself failed; the manager's message is added to
                                // the monitor entry.
                                AppCenterLog.e("onAppDownloaded response fail:" + app.appInfo.onlinePath);
                                String smsg = "[app download app fail]";
                                smsg += " appid:" ;
                                smsg += app.appInfo.appId;
                                smsg += " ver:" ;
                                smsg += app.appInfo.version;
                                smsg += " url:" ;
                                smsg += app.appInfo.onlinePath;
                                smsg += ", msg:" + msg;
                                LoggerFactory.getMonitorLogger().exception(
                                		ExceptionID.MONITORPOINT_CLIENTSERR, 
                                    new MonitorException(0, smsg));
                            }
                            // The single report point for every path that did not return early.
                            if (callback != null) {
                                callback.onInstalled(app.appInfo.appId, installResult);
                            }
                        } catch (Exception e) {
                            AppCenterLog.e("onAppDownloaded response excepiton:" + app.appInfo.onlinePath);
                            LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_CLIENTSERR, e);
                            if (callback != null) {
                                callback.onInstalled(app.appInfo.appId, InstallCallback.INSTALL_FAILED);
                            }
                        }
                    }
                };

                // Queued by package URL, so install returns true before the download has finished.
                DownloadManager.getInstance(mContext).addDownload(app.appInfo.onlinePath, downloadCallback);
            }
        }
        return downloadAvail;
    }

    /**
     * Rules are applied in order: an empty extra field matches; a model on phoneWhiteList matches
     * at once; a model on phoneBlackList fails; an SDK on sdkWhiteList matches; an SDK on
     * sdkBlackList fails; anything else matches. For example, a whitelisted model with a
     * blacklisted SDK matches, because the model check returns first. A null app or any exception
     * yields false.
     */
    private boolean isMatchAppConfig(ClientAppView app) {
        if (app != null) {
        	if (StringUtils.isEmpty(app.extra)) {
        		return true;
        	}
            try {
                String model = Build.MODEL;

                 // If parsing gives null, no list is checked and the method falls through to true.
                 JSONObject jsonObject = AppUtils.parseObject(app.extra);
                if (jsonObject != null) {
                    JSONArray models = jsonObject.optJSONArray("phoneWhiteList");
                    if (models != null) {
                        for (int i = 0;i < models.length();i++) {
                            // A non-string entry throws ClassCastException, which is caught, so
                            // the app is treated as not matching.
                            String listedModel =(String) models.get(i);
                            if (listedModel != null) {
                                if (listedModel.equals(model)) {
                                    return true;
                                }
                            }
                        }
                    }
                    // A whitelist that is present but does not contain the model does not exclude
                    // the app; only the blacklist can.
                    models = jsonObject.optJSONArray("phoneBlackList");
                    if (models != null) {
                        for (int i = 0;i < models.length();i++) {
                            String listedModel =(String) models.get(i);
                            if (listedModel != null) {
                                if (listedModel.equals(model)) {
                                    return false;
                                }
                            }
                        }
                    }
                    int sdk = Build.VERSION.SDK_INT;
                    models = jsonObject.optJSONArray("sdkWhiteList");
                    if (models != null) {
                        for (int i = 0;i < models.length();i++) {
                            // Entries must be JSON integers; a string such as "28" fails the cast
                            // and excludes the app.
                            int listedSdk =(Integer) models.get(i);
                            if (listedSdk == sdk) {
                                return true;
                            }
                        }
                    }
                    models = jsonObject.optJSONArray("sdkBlackList");
                    if (models != null) {
                        for (int i = 0;i < models.length();i++) {
                            int listedSdk =(Integer) models.get(i);
                            if (listedSdk == sdk) {
                                return false;
                            }
                        }
                    }
                }
                return true;
            } catch (Exception e) {
                AppCenterLog.e(e);
            }
        }
        return false;
    }

    /**
     * Returns the converted hotpatch app when it is present and matches. When the server returns
     * code 100 but the app is absent or does not match, it returns a "10000" nativeApp placeholder
     * with pkgSize 0. It returns null for code 206 in those cases, for an invalid response, or on
     * any exception.
     */
    private BaseApp getHotspotRemote() {
        try {
            // If the RPC service is not found, the cast call throws, and the catch below turns
            // that into null.
            AppInfoServiceFacade infoFacade = ((RpcService)ServiceManager.findServiceByInterface(RpcService.class.getName())).getRpcProxy(AppInfoServiceFacade.class);
            ClientAppListReq req = new ClientAppListReq();
            req.platform = "ANDROID";
            req.stageList = Arrays.asList(new String[] {STAGE_CODE_HOT_PATCH});
            // pre is true only when the current environment string is exactly "pre-server".
            req.pre = "pre-server".equals(DefaultConfig.getCurrent());
            // Screen width in pixels, sent to the server with the request.
            req.width = mContext.getResources().getDisplayMetrics().widthPixels;
            ClientAppListRes res = infoFacade.queryClientApp(req);

            ClientAppView matchHotpatch =  null;
            // A successful response with an empty stage list fails this check, so it returns null
            // rather than the placeholder.
            if (isValidResponse(res)) {
                List<ClientStageView> staqges = res.stageList;
                if (staqges != null) {
                    // The labelled break stops both loops at the first "10000" entry in any stage.
                    OUTER: for (ClientStageView stage : staqges) {
                        if (stage.appList != null) {
                            for (ClientAppView app : stage.appList) {
                                if ("10000".equals(app.appId)) {
                                    matchHotpatch = app;
                                    break OUTER;
                                }
                            }
                        }
                    }
                }
                if (matchHotpatch != null) {
                    if (isMatchAppConfig(matchHotpatch)) { // 控制开关

                    } else {
                        AppCenterLog.e("getHotspotRemote not match, just ignore");
                        String smsg = "";
                        if (matchHotpatch != null) {
                            smsg = matchHotpatch.extra;
                        }
                        AppCenterLog.appCenterMonitor("App_hotpatch_notmatch", smsg, "");
                        // Only the real success code creates the placeholder; the mock code 206
                        // returns null.
                        if (res.resultCode == RESULT_SUCCESS_CODE) { // 真正删除
                            AppCenterLog.e("getHotspotRemote not match, clear old patch");
                            BaseApp ret = BaseAppFactory.createApp(mContext, "10000", "nativeApp");
                            ret.setPkgSize(0);
                            return ret;
                        }
                        return null;
                    }
                    return convert(matchHotpatch);
                }
                // Reached when no "10000" entry was found; res is already non-null because
                // isValidResponse passed.
                if (res != null && res.resultCode == RESULT_SUCCESS_CODE) {// 真正删除
                    BaseApp ret = BaseAppFactory.createApp(mContext, "10000", "nativeApp");
                    ret.setPkgSize(0);
                    return ret;
                }
            } else {
                AppCenterLog.e("getHotspotRemote response fail");
            }
        } catch (Exception e) {
            AppCenterLog.e("getHotspotRemote has exception:" + e);
        }
        return null;
    }

    /**
     * Results are delivered only through mApps; failures are logged and leave it unchanged.
     */
    private void getAppsFromRemote() {
        try {
            AppInfoServiceFacade infoFacade =  ((RpcService)ServiceManager.findServiceByInterface(RpcService.class.getName())).getRpcProxy(AppInfoServiceFacade.class);
            ClientAppListRes res = infoFacade.queryClientApp(generateListRequest());
            if (isValidResponse(res)) {
                filterRemoteApps(res.stageList);
            } else {
                AppCenterLog.e("getAppsFromRemote response fail");
            }
        } catch (Exception e) {
            AppCenterLog.e("getAppsFromRemote has exception:" + e);
        }
    }

    /**
     * Identical to the hotpatch request except for the stage code.
     */
    private ClientAppListReq generateListRequest() {
        ClientAppListReq req = new ClientAppListReq();
        req.platform = "ANDROID";
        req.stageList = Arrays.asList(new String[] {STAGE_CODE_INDEX_PAGE});
        req.pre = "pre-server".equals(DefaultConfig.getCurrent());
        req.width = mContext.getResources().getDisplayMetrics().widthPixels;
        return req;
    }

    /**
     * Valid means code 100 or 206 and a non-empty stage list.
     */
    private boolean isValidResponse(ClientAppListRes res) {
        boolean ret = false;
        if (res != null && ((res.resultCode == RESULT_SUCCESS_CODE) || (res.resultCode == RESULT_MOCK_CODE)) && res.stageList != null) {
            if (res.stageList.size() != 0) {
                ret = true;
            }
        }
        return ret;
    }

    private void filterRemoteApps(List<ClientStageView> stages) {
        if (stages == null) {
            return;
        }
        // Cleared only after a valid response, so the map is replaced rather than merged with
        // earlier results.
        mApps.clear();
        for (ClientStageView stage : stages) {
            if (stage.appList == null) {
                continue;
            }
            for (ClientAppView app : stage.appList) {
                // Apps that fail the model or SDK rules are logged to the monitor with their extra
                // field and skipped.
                if (isMatchAppConfig(app)) {

                } else {
                    AppCenterLog.w("isMatchHotpatch Not good");
                    String smsg = "";
                    if (app != null) {
                        smsg = app.extra;
                    }
                    AppCenterLog.appCenterMonitor("App_update_notmatch", smsg, "");
                    continue;
                }
                // The first occurrence of an appId across the stages wins; later duplicates are
                // not converted.
                if (!mApps.containsKey(app.appId)) {
                    mApps.put(app.appId, convert(app));
                }
            }
        }
    }

    /**
     * Copies the server view into an AppInfo and builds the app with the factory. The package size
     * is set on the app separately rather than through AppInfo.
     */
    private BaseApp convert(ClientAppView clientAppView) {
        AppCenterService.AppInfo appInfo = new AppCenterService.AppInfo();
        appInfo.appId = clientAppView.appId;
        appInfo.appName = clientAppView.name;
        appInfo.version = clientAppView.version;
        appInfo.mainUrl = clientAppView.schemeUri;
        appInfo.onlinePath = clientAppView.pkgUrl;
        appInfo.autoInstall = clientAppView.autoStatus;
        appInfo.type = clientAppView.pkgType;
        appInfo.extra = clientAppView.extra;
        appInfo.md5 = clientAppView.md5;
        appInfo.pageUrl = clientAppView.pageUrl;
        appInfo.forceFallback = AppUtils.isForceFallback(appInfo.extra);
        // The type check ignores case, so "h5app" also falls back to the preinstalled entry point
        // when schemeUri is empty.
        if ("H5App".equalsIgnoreCase(appInfo.type) && StringUtils.isEmpty(appInfo.mainUrl)) {
            AppCenterService.AppInfo preInfo = PreInstalledApps.getAppInfo(appInfo.appId);
            if (preInfo != null) {
                appInfo.mainUrl = preInfo.mainUrl;
            }
        }

        BaseApp ret = BaseAppFactory.createApp(mContext, appInfo);
        ret.setPkgSize(clientAppView.pkgSize);
        AppCenterLog.i("ClientAppView convert appId:" + appInfo.appId  + ", version:" + appInfo.version  + ", MD5:" + appInfo.md5);
        return ret;
    }

    /**
     * Server result code treated as real success; only this code produces the hotpatch
     * placeholder.
     */
    private static final int RESULT_SUCCESS_CODE = 100;
    /**
     * Accepted by isValidResponse just like success, but never produces the hotpatch placeholder.
     */
    private static final int RESULT_MOCK_CODE = 206;
}
