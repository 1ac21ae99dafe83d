/*
 * Opens H5 pages and offline H5 apps in the Nebula container and keeps the container set up for
 * that work. Navigation links reach openUrl either directly or through a hook registered with Nav.
 * The link's query is turned into a Bundle, then buildParams resolves offline-app data from
 * AppCenterService, and setDefaultParam fills in display defaults and pushes config-service values
 * into static helper state. Setup happens lazily and only once: providers, plugins and a local
 * broadcast receiver are set up on the first initH5Service call. UC core and cache-file setup
 * follow later, from a delayed main-thread task, the home-loaded broadcast, initBackground or
 * later initH5Service calls, and boolean flags keep each from running twice.
 */
package com.norriria.android.phone.common.h5container.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.ExceptionID;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Context;
import com.alipay.mobile.h5container.api.H5Global;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.provider.H5CacheProvider;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.provider.H5LocationDialogProvider;
import com.alipay.mobile.nebula.provider.H5LogProvider;
import com.alipay.mobile.nebula.provider.H5ResProvider;
import com.alipay.mobile.nebula.provider.H5UaProvider;
import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulacore.api.NebulaService;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulacore.util.H5Utils;
import com.alipay.pushsdk.BroadcastActionReceiver;
import com.norriria.android.phone.common.config.DefaultConfig;
import com.norriria.android.phone.common.h5container.R;
import com.norriria.android.phone.common.h5container.data.H5CacheFileManager;
import com.norriria.android.phone.common.h5container.plugin.MYABTestPlugin;
import com.norriria.android.phone.common.h5container.plugin.MYBankAlipayPlugin;
import com.norriria.android.phone.common.h5container.plugin.MYBankFaceAuthPlugin;
import com.norriria.android.phone.common.h5container.plugin.MYBankLoginPlugin;
import com.norriria.android.phone.common.h5container.plugin.MYBankNotificationPlugin;
import com.norriria.android.phone.common.h5container.plugin.MYBankPagePlugin;
import com.norriria.android.phone.common.h5container.plugin.MYBankPasswordPlugin;
import com.norriria.android.phone.common.h5container.plugin.MYBankPhotoPlugin;
import com.norriria.android.phone.common.h5container.plugin.MYBankRdsPlugin;
import com.norriria.android.phone.common.h5container.plugin.MYBankRpcPlugin;
import com.norriria.android.phone.common.h5container.plugin.MYBankSecurityPlugin;
import com.norriria.android.phone.common.h5container.plugin.MYBankServicePlugin;
import com.norriria.android.phone.common.h5container.plugin.MYBankStartAppPlugin;
import com.norriria.android.phone.common.h5container.plugin.MYSignAlipayFastPayPlugin;
import com.norriria.android.phone.common.h5container.plugin.MYSignFastPayAgreePlugin;
import com.norriria.android.phone.common.h5container.plugin.MyBankCheckStandPlugin;
import com.norriria.android.phone.common.h5container.plugin.MyBankStarPlugin;
import com.norriria.android.phone.common.h5container.plugin.UploadLogPlugin;
import com.norriria.android.phone.common.h5container.plugin.verify.MYVerifyIdentityPlugin;
import com.norriria.android.phone.common.h5container.provider.LocationDialogProvider;
import com.norriria.android.phone.common.h5container.provider.MYBankCacheProvider;
import com.norriria.android.phone.common.h5container.provider.MYBankConfigProvider;
import com.norriria.android.phone.common.h5container.provider.MYBankLogProvider;
import com.norriria.android.phone.common.h5container.provider.MYBankResProvider;
import com.norriria.android.phone.common.h5container.provider.MYBankUaProvider;
import com.norriria.android.phone.common.h5container.provider.MYBankViewProvider;
import com.norriria.android.phone.common.h5container.utils.AppUtils;
import com.norriria.android.phone.common.h5container.utils.ContainerLog;
import com.norriria.android.phone.common.h5container.utils.H5UrlHelper;
import com.norriria.android.phone.common.h5container.utils.H5containerUtils;
import com.norriria.android.phone.common.log.MonitorException;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.api.AppCenterService;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.H5AppService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.utils.StringUtils;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class H5AppServiceImpl extends H5AppService {
    public static final String TAG = "H5AppServiceImpl";
    private static final String H5APP_HOST1 = "H5App";
    private static final String H5APP_HOST2 = "H5Container";
    /**
     * Application context, taken in the constructor so this long-lived service does not keep an
     * Activity alive; used for resources, toasts and LocalBroadcastManager.
     */
    private Context mContext;
    /**
     * Set true at the end of the first initH5Service call; after that, each initH5Service call
     * only finishes at most one pending lazy step.
     */
    private boolean mIsInit = false;
    private ConfigService mConfigService = null;
    private static final String PARAM_FORCE_SYSTEM_WEBVIEW = "forceSystem";
    /**
     * Receiver for the verify-fail and home-loaded actions; set by registVerifyReceiver and
     * released in onDestroy.
     */
    private BroadcastActionReceiver mReceiver;
    /**
     * Bound to the main looper, so the delayed warm-up tasks always run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Both flags are set even when their init step throws, so a failed step is not retried.
     */
    private boolean mCacheFileManagerInit = false;
    private boolean mUcCoreInit = false;
    /**
     * Cleared only when config "h5_fallback_enable" is "NO" (any case); while true, buildParams
     * may switch an offline app to its online page URL and sets cdnBaseUrl.
     */
    private boolean mUseFallbackSwitch = true;

    public H5AppServiceImpl(Context context) {
        mContext = context.getApplicationContext();
        mConfigService = (ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName());
        // The UC and allow-all overrides are read only in debug builds; disable_uc "1" turns the
        // UC flag off, and any other value, including null, leaves it on.
        if (mConfigService != null && DefaultConfig.isDebug(mContext)) {
            String disableUC = mConfigService.getConfig("disable_uc");
            ContainerLog.i("get Config disableUC:" + disableUC);
            MYBankConfigProvider.setUcFlag("1".equals(disableUC) ? false : true);
            String allowAll = mConfigService.getConfig("allow_all");
            ContainerLog.i("get Config allowAll:" + allowAll);
            H5UrlHelper.setAllowAll("1".equals(allowAll));
        }

        // Everything below is wrapped so a failure is logged and reported instead of breaking
        // construction; if initH5Service throws, hookNavUri is skipped, so the Nav hook is not
        // registered.
        try {
            initH5Service();
            hookNavUri();
            String useFallback = mConfigService.getConfig("h5_fallback_enable");
            if (StringUtils.isNotEmpty(useFallback) && useFallback.equalsIgnoreCase("NO")) {
                mUseFallbackSwitch = false;
            }
        } catch (Exception e) {
            ContainerLog.e("H5AppServiceImpl Init has Exception:" + e);
            LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_CLIENTSERR, e);
        }

    }

    @Override
    protected void onCreate(Bundle bundle) {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
        // Nulling the field after unregistering keeps a second onDestroy from unregistering the
        // same receiver again.
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    @Override
    public void initBackground(Context applicationContext) {
        // initUCCore returns at once if the core was already requested, so calling this again is
        // harmless.
        initUCCore();
    }

    /**
     * Matches by checking whether the comma-free config string "offlineApp_OfflineList" contains
     * appId as a substring; a missing list or any exception gives false.
     */
    public boolean isDeleted(String appId) {
        try {
            String offlineList = mConfigService.getConfig("offlineApp_OfflineList");
            if (offlineList != null && offlineList.contains(appId)) {
                return true;
            }
        } catch (Exception e) {
            ContainerLog.e("H5AppServiceImpl isDeleted:" + e);
        }

        return false;
    }

    /**
     * Returns true only when the online record has a page URL and either no local app is
     * installed, or AppUtils.compareVersion(online, local) is positive and the online record sets
     * forceFallback; e.g. online "2.0", local "1.0", forceFallback true gives true, while the same
     * versions without forceFallback give false.
     */
    public boolean isUseFallback(AppCenterService.AppInfo appInfo, AppCenterService.AppInfo appInfoOnline) {
        if (appInfoOnline != null) {
            ContainerLog.i("appInfoOnline appId:" + appInfoOnline.appId + ", version:" + appInfoOnline.version + ", url:" + appInfoOnline.pageUrl);
            if (!StringUtils.isEmpty(appInfoOnline.pageUrl)) {
                if (appInfo == null) {
                    return true;
                }
                long ver = AppUtils.compareVersion(appInfoOnline.version, appInfo.version);
                if (ver > 0L && appInfoOnline.forceFallback) {
                    return true;
                }
            }
        }
        return false;
    }

    @SuppressWarnings({"unchecked", "static-access"})
    private boolean buildParams(Uri uri, Bundle params) {
        String url = params.getString("url");
        boolean bDoNotDecode = params.getBoolean("notDecode");
        if (!StringUtils.isEmpty(url) && !bDoNotDecode) {
            url = Uri.decode(url);
        }
        ContainerLog.i("openUrl Begin url:" + url);

        if ("/offline".equals(uri.getPath())) {
            String appId = uri.getQueryParameter("appId");
            ContainerLog.d("openUrl appid:" + appId);
            if (!TextUtils.isEmpty(appId)) {
                // An app on the offline list is refused with a toast before any update is
                // triggered.
                if (isDeleted(appId)) {
                    String toastText = mContext.getResources().getString(R.string.my_h5app_deleted);
                    com.norriria.android.phone.common.utils.AppUtils.toast(mContext, toastText, Toast.LENGTH_SHORT);
                    return false;
                }

                // An update check is requested before the local record is read, so this launch
                // still uses whatever is installed now.
                triggerUpdate(appId);
                params.putString("appId", appId);
                params.putBoolean("mapHost", true);

                params.putInt("appType", 1);
                // Offline apps default to no progress bar and "pop" back behaviour;
                // setDefaultParam later supplies "true" and "back" only for keys still missing.
                if (!params.containsKey("showProgress")) {
                    params.putBoolean("showProgress", false);
                }

                if (!params.containsKey("backBehavior")) {
                    params.putString("backBehavior", "pop");
                }

                AppCenterService centerService = (AppCenterService) ServiceManager.findServiceByInterface(AppCenterService.class.getName());
                if (centerService == null) {
                    return false;
                }

                AppCenterService.AppInfo appInfo = centerService.getAppInfo(appId);
                // Stays true unless the fallback branch swaps in the online record; when false, no
                // offlineHost is set, so the page loads from the online URLs.
                boolean bInstalledApp = true;
                if (mUseFallbackSwitch) {
                    AppCenterService.AppInfo appInfoOnline = centerService.getAppInfoOnline(appId);
                    if (isUseFallback(appInfo, appInfoOnline)) {
                        String oldVer = appInfo != null ? appInfo.version : "";
                        bInstalledApp = false;
                        appInfo = appInfoOnline;

                        ContainerLog.w("H5AppServiceImpl use fallback Url:" + appInfoOnline.pageUrl);

                        String errorMsg = "[app use fallback] appid:" + appInfo.appId + " ver:" + appInfo.version + " oldVer:" + oldVer;
                        MonitorException monitorException = new MonitorException(0, errorMsg);
                        LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_CLIENTSERR, monitorException);
                    }
                }

                if (appInfo != null) {
                    // cdnBaseUrl is set from pageUrl for installed and fallback apps alike while
                    // the switch is on.
                    if (mUseFallbackSwitch && StringUtils.isNotEmpty(appInfo.pageUrl)) {
                        params.putString("cdnBaseUrl", appInfo.pageUrl);
                    }
                    if (bInstalledApp) {
                        params.putString("offlineHost", appInfo.installedPath);
                    }
                    params.putString("appVersion", appInfo.version);
                    String mainUrl;
                    if (!StringUtils.isEmpty(appInfo.mainUrl)) {
                        Uri mainURI = Uri.parse(appInfo.mainUrl);
                        mainUrl = appInfo.mainUrl;
                        params.putString("onlineHost", mainURI.getScheme() + "://" + mainURI.getAuthority() + "/");
                    } else {
                        // Without a mainUrl, package info may supply onlineHost; otherwise a host
                        // built from the appId is used. A trailing "/" is added so "onlineHost" +
                        // "url" joins into one path.
                        H5containerUtils.parsePackageInfo(params);
                        if (!params.containsKey("onlineHost")) {
                            String proxyUrl = "https://" + appId + ".h5app.example/";
                            params.putString("onlineHost", proxyUrl);
                        } else {
                            String proxyUrl = params.getString("onlineHost");
                            if (!StringUtils.isEmpty(proxyUrl) && !proxyUrl.endsWith("/")) {
                                proxyUrl += "/";
                                params.putString("onlineHost", proxyUrl);
                            }
                        }
                        mainUrl = params.getString("onlineHost") + params.getString("url");
                        ContainerLog.w("openUrl can't find main URL:" + mainUrl);
                    }

                    // Runs after onlineHost is chosen, so a proxyHost in the app's launchParams
                    // replaces it, and a launchParams url is accepted only because onlineHost is
                    // already set.
                    if (!StringUtils.isEmpty(appInfo.extra)) {
                        setExtraParam(appInfo.extra, params);
                    }

                    if (StringUtils.isEmpty(url)) {
                        // The main page path is used only when no "url" key exists at all, so a
                        // url set by launchParams, or an empty url key from the query, is kept.
                        if (!params.containsKey("url")) {
                            String mainPage = Uri.parse(mainUrl).getPath();
                            params.putString("url", mainPage);
                        }
                    } else {
                        // A relative url gets a leading slash, e.g. "index.html" becomes
                        // "/index.html"; "http…" and "/…" values are left as they are.
                        if (!url.startsWith("http") && !url.startsWith("/")) {
                            url = "/" + url;
                        }
                        params.putString("url", url);
                    }

                    ContainerLog.i("openUrl version:" + appInfo.version);
                    return true;
                } else {
                    // No installed or fallback record: the failure is reported, and the launch
                    // still goes ahead only when the caller gave an absolute http(s) url.
                    ContainerLog.w("openUrl can't find installed app:" + appId);
                    String errorMsg = "[app cannot fallback] appid:" + appId;
                    MonitorException monitorException = new MonitorException(0, errorMsg);
                    LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_CLIENTSERR, monitorException);

                    if (!StringUtils.isEmpty(url) && url.startsWith("http")) {
                        params.putString("url", url);
                        return true;
                    } else {
                        String toastText = mContext.getResources().getString(R.string.my_h5app_waiting);
                        com.norriria.android.phone.common.utils.AppUtils.toast(mContext, toastText, Toast.LENGTH_SHORT);
                        return false;
                    }
                }
            }
        }

        // Non-offline links, and offline links without an appId, need a url; getParams has already
        // blanked non-web urls, so those end here with the "not found" toast.
        if (StringUtils.isEmpty(url)) {
            String toastText = mContext.getResources().getString(R.string.my_h5app_notfound);
            com.norriria.android.phone.common.utils.AppUtils.toast(mContext, toastText, Toast.LENGTH_SHORT);
            return false;
        }

        ContainerLog.i("openUrl end:" + url);
        params.putString("url", url);
        return true;
    }

    @Override
    public boolean openUrl(Context context, Uri uri) {
        ContainerLog.i("openUrl Begin Uri:" + uri.toString());
        Bundle params = getParams(uri);
        if (!buildParams(uri, params)) {
            ContainerLog.i("openUrl buildParam error");
            return false;
        }
        return openUrl(context, params);
    }

        @Override
        public boolean openUrl(Context context, Bundle params) {
          setDefaultParam(params);
          H5Bundle bundle = new H5Bundle();
          NebulaService nebulaService = Nebula.getService();
          bundle.setParams(params);
          H5Context h5Context = new H5Context(context);
          initH5Service();
          bundle.addListener(new MYBankPageListerner());
          nebulaService.startPage(h5Context, bundle);
          return true;
      }

        @Override
        public boolean startApp(Context context, Bundle params) {
            String appUrl = H5Utils.getString(params, "appUrl", "");
            if (!StringUtils.isEmpty(appUrl)) {
                ContainerLog.i("openUrl startApp appUrl:" + appUrl);
                Nav.from(context).toUri(appUrl);
                return true;
              }
            String appId = H5Utils.getString(params, "appId", "");

            Uri uri;
            // The synthetic URI is only there to choose the branch in buildParams: "/index" needs
            // a url in params, while "/offline?appId=…" resolves the app through AppCenterService.
            if (StringUtils.isEmpty(appId)) {
                uri = Uri.parse("mybank://h5container/index");
                params.putBoolean("showProgress", true);
            } else {
                uri = Uri.parse("mybank://h5container/index");
                if (!params.containsKey("backBehavior")) {
                    params.putString("backBehavior", "pop");
                }
                // This one appId is opened through the plain index path with a progress bar, not
                // as an offline app.
                if ("10000002".equals(appId)) {
                    params.putBoolean("showProgress", true);
                } else {
                    uri = Uri.parse("mybank://h5container/offline?appId=" + appId);
                    params.putBoolean("showProgress", false);
                }
            }

            if (!buildParams(uri, params)) {
                ContainerLog.i("openUrl buildParam error");
                return false;
            }
            return openUrl(context, params);

        }

        /**
         * Prepares params exactly as the Bundle openUrl does, but returns the created page instead
         * of starting it, so the caller attaches it.
         */
        public H5Page createPage(Context activity, Bundle params){
            setDefaultParam(params);
            H5Bundle bundle = new H5Bundle();
            bundle.setParams(params);
            bundle.addListener(new MYBankPageListerner());
            NebulaService nebulaService = Nebula.getService();
            H5Context h5Context = new H5Context(activity);
            initH5Service();
            return nebulaService.createPage(h5Context, bundle);
        }

    /**
     * Does nothing when AppCenterService is not registered.
     */
    private void triggerUpdate(String appId) {
        AppCenterService centerService = (AppCenterService) ServiceManager.findServiceByInterface(AppCenterService.class.getName());
        if (centerService == null) {
            return;
        }

        centerService.triggerUpdateWithAppId(AppCenterService.EVENT_UPDATE_CLICK_H5APP, appId);
    }

    /**
     * extra is JSON whose "launchParams" field is itself a JSON string. A missing field makes
     * JSONObject.getString throw, which the catch swallows, so no value is applied. Other
     * launchParams values follow the getParams rule: "true"/"YES" and "false"/"NO" become booleans
     * and anything else stays a string.
     */
    private void setExtraParam(String extra, Bundle params) {
        JSONObject json = AppUtils.parseObject(extra);
        if (json != null) {
            try {
                String launchParam = json.getString("launchParams");
                if (!StringUtils.isEmpty(launchParam)) {
                    JSONObject jsonLaunch = AppUtils.parseObject(launchParam);
                    if (jsonLaunch != null) {
                        Map<String, String> values = AppUtils.jsonToMap(jsonLaunch);
                        if (values != null && values.size() > 0) {

                            for (String key : values.keySet()) {
                                if ("proxyHost".equals(key)) {
                                    params.putString("onlineHost", values.get(key));
                                } else if ("url".equals(key)) {
                                    // "url" from launchParams also becomes "homeUrl", but only
                                    // when an onlineHost is already in params.
                                    if (!TextUtils.isEmpty(params.getString("onlineHost"))) {
                                        String url = values.get(key);
                                        if (url != null) {
                                            params.putString("url", url);
                                            params.putString("homeUrl", url);
                                        }
                                    }
                                } else {
                                    String value = values.get(key);
                                    if (value.equals("true") || value.equals("YES")) {
                                        params.putBoolean(key, true);
                                    } else if (value.equals("false") || value.equals("NO")) {
                                        params.putBoolean(key, false);
                                    } else {
                                        params.putString(key, value);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    private void setDefaultParam(Bundle params) {
        // Reset first because MYBankConfigProvider holds this flag statically; each page then
        // turns it on again from config, its URL or its own "forceSystem" parameter.
        MYBankConfigProvider.setForceSystemWebview(false);

        if (mConfigService != null) {
            // These config values are stored in static H5UrlHelper and MYBankConfigProvider state,
            // so every later page uses the values loaded by the most recent call; empty config
            // values leave the previous setting in place.
            String allowUrls = mConfigService.getConfig("h5_allowHostName");
            if (StringUtils.isNotEmpty(allowUrls)) {
                H5UrlHelper.setAllowUrls(allowUrls);
            }
            String allowJsUrls = mConfigService.getConfig("h5_allowJsApi");
            if (StringUtils.isNotEmpty(allowJsUrls)) {
                H5UrlHelper.setAllowJsApiUrls(allowJsUrls);
            }
            ContainerLog.i("get Config allowJsApiUrls:" + allowJsUrls);

            String shareUrls = mConfigService.getConfig("showOptionMenuHostName");
            if (StringUtils.isNotEmpty(shareUrls)) {
                H5UrlHelper.setShowOptMenuUrls(shareUrls);
            }
            ContainerLog.i("get Config shareUrls:" + shareUrls);

            String allowChannels = mConfigService.getConfig("h5_shareChannels");
            if (StringUtils.isNotEmpty(allowChannels)) {
                MYBankConfigProvider.setShareChannels(allowChannels);
            }
            ContainerLog.i("get Config channels:" + allowChannels);

            String reportRpcError = mConfigService.getConfig("h5_reportRpcError");
            // Reporting of RPC errors is turned off only by "NO" (any case), and nothing here
            // turns it back on.
            if (StringUtils.isNotEmpty(reportRpcError) && reportRpcError.equalsIgnoreCase("NO")) {
                MYBankRpcPlugin.setReportRpcError(false);
            }

            String enableForceSystemWebview = mConfigService.getConfig("h5_enableForceSystemWebview");
            if (StringUtils.isNotEmpty(enableForceSystemWebview) && enableForceSystemWebview.equalsIgnoreCase("YES")) {
                MYBankConfigProvider.setForceSystemWebview(true);
            }

            String systemWebviewUrl = mConfigService.getConfig("h5_forceSystemWebviewUrls");
            // The url is checked against the force-list only when the list is configured; a match
            // turns system WebView on for this page.
            if (StringUtils.isNotEmpty(systemWebviewUrl)) {
                H5UrlHelper.setForceSystemWebviewUrls(systemWebviewUrl);
                String url = H5Utils.getString(params, "url", "");
                if (!StringUtils.isEmpty(url)) {
                    try {
                        if (H5UrlHelper.isForceSystemWebviewUrl(url)) {
                            MYBankConfigProvider.setForceSystemWebview(true);
                        }
                    } catch (Exception e) {

                    }
                }
            }
            ContainerLog.i("get Config systemWebviewUrl:" + systemWebviewUrl);
        }

        // An explicit "forceSystem" parameter comes last, so it overrides both the config switch
        // and the URL list, either way.
        if (params.containsKey(PARAM_FORCE_SYSTEM_WEBVIEW)) {
            MYBankConfigProvider.setForceSystemWebview(H5Utils.getBoolean(params, "forceSystem", false));
        }

        // Each default below is written only when the key is missing, so values from the query,
        // buildParams or launchParams win.
        if (!params.containsKey("showTitleBar")) {
            params.putBoolean("showTitleBar", true);
        }

        if (!params.containsKey("showToolBar")) {
            params.putBoolean("showToolBar", false);
        }

        if (!params.containsKey("pullRefresh")) {
            params.putBoolean("pullRefresh", false);
        }

        // The option menu is off by default; it is turned on only for non-app pages whose url
        // matches the configured option-menu hosts.
        if (!params.containsKey("showOptionMenu")) {
            params.putBoolean("showOptionMenu", false);
            String appId = H5Utils.getString(params, "appId", "");
            String url = H5Utils.getString(params, "url", "");
            if (StringUtils.isEmpty(appId) && !StringUtils.isEmpty(url)) {
                try {
                    Uri mainURI = Uri.parse(url);
                    if (H5UrlHelper.isShowOptMenu(mainURI)) {
                        params.putBoolean("showOptionMenu", true);
                    }
                } catch (Exception e) {

                }
            }
        }

        if (!params.containsKey("showLoading")) {
            params.putBoolean("showLoading", false);
        }

        if (!params.containsKey("canPullDown")) {
            params.putBoolean("canPullDown", true);
        }

        if (!params.containsKey("readTitle")) {
            params.putBoolean("readTitle", true);
        }

        if (!params.containsKey("backBehavior")) {
            params.putString("backBehavior", "back");
        }

        if (!params.containsKey("bizScenario")) {
            params.putString("bizScenario", "mybank_scenario");
        }

        if (!params.containsKey("showProgress")) {
            params.putBoolean("showProgress", true);
        }

    }

    /**
     * Each query value becomes a boolean for "true"/"YES" or "false"/"NO" (exact case), and a
     * string otherwise. The "url" value is cleared to "" unless it passes isSaveHost, so
     * "url=javascript%3Ax" is stored as "url" = "".
     */
    public static Bundle getParams(Uri uri) {
        Bundle extraParams = new Bundle();
        for (String queryParameterName : getQueryParameterNames(uri)) {
            String queryParameterValue = uri.getQueryParameter(queryParameterName);
            if ("url".equalsIgnoreCase(queryParameterName) && !isSaveHost(queryParameterValue)) {
                queryParameterValue = "";
            }

            if (queryParameterValue.equals("true") || queryParameterValue.equals("YES")) {
                extraParams.putBoolean(queryParameterName, true);
            } else if (queryParameterValue.equals("false") || queryParameterValue.equals("NO")) {
                extraParams.putBoolean(queryParameterName, false);
            } else {
                extraParams.putString(queryParameterName,
                        queryParameterValue);
            }
        }
        return extraParams;
    }

    private static boolean isSaveHost(String url) {
        // A null url counts as acceptable here.
        if (null == url) {
            return true;
        }

        // Both the raw and the decoded form must pass: "javascript%3Ax" has no colon raw, but
        // decodes to "javascript:x", whose scheme is not http(s).
        return isWebScheme(url) && isWebScheme(Uri.decode(url));
    }

    private static boolean isWebScheme(String url) {
        int colon = url.indexOf(':');
        if (colon < 0) {
            return true;
        }
        String prefix = url.substring(0, colon);
        if (prefix.indexOf('/') >= 0 || prefix.indexOf('?') >= 0 || prefix.indexOf('#') >= 0) {
            return true;
        }
        String scheme = prefix.trim();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Splits the encoded query on '&' and keeps decoded names in first-seen order without
     * duplicates. A '=' found beyond the current '&' belongs to a later pair, so the name runs to
     * '&'. E.g. "a=1&b&c=3" yields a, b, c.
     */
    private static Set<String> getQueryParameterNames(Uri uri) {
        String encodedQuery = uri.getEncodedQuery();
        if (encodedQuery == null) {
            return Collections.emptySet();
        }

        Set<String> names = new LinkedHashSet<String>();
        int start = 0;
        do {
            int next = encodedQuery.indexOf('&', start);
            int end = (next == -1) ? encodedQuery.length() : next;
            int separator = encodedQuery.indexOf('=', start);
            // For "b&c=3" at start 0, end is 1 and separator is 3, so separator becomes 1 and the
            // name is "b".
            if (separator > end || separator == -1) {
                separator = end;
            }
            String name = encodedQuery.substring(start, separator);
            names.add(Uri.decode(name));

            start = end + 1;
        } while (start < encodedQuery.length());

        return Collections.unmodifiableSet(names);
    }

    private void initCacheFileManager() {
        // Runs once; a later call returns at once, even after an earlier attempt threw.
        if (mCacheFileManagerInit) {
            return;
        }
        try {
            H5CacheFileManager.getInstance(mContext);
            if (mConfigService != null) {
                String LOCAL_IGNORE_FILES = mConfigService.getConfig("ignoreMapLocalFiles");
                ContainerLog.i("H5CacheFileManager LOCAL_IGNORE_FILES:" + LOCAL_IGNORE_FILES);
                if (!TextUtils.isEmpty(LOCAL_IGNORE_FILES)) {
                    // Spaces are stripped and the list is split on '|', so "a.js | b.css" gives
                    // ["a.js", "b.css"].
                    LOCAL_IGNORE_FILES = LOCAL_IGNORE_FILES.replace(" ", "");


                    if (LOCAL_IGNORE_FILES != null) {
                        String[] ignorePaths = LOCAL_IGNORE_FILES.split("\\|");
                        if (ignorePaths != null && ignorePaths.length > 0) {
                            ArrayList<String> list = new ArrayList<>();
                            for (int i = 0; i < ignorePaths.length; i++) {
                                list.add(ignorePaths[i]);
                            }
                            H5CacheFileManager.setIgnoreFiles(list);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ContainerLog.e("initH5Service initCacheFileManager error:" + ex);
            LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_CLIENTSERR, ex);
        }

        mCacheFileManagerInit = true;
    }

    private void initH5Service() {

        ContainerLog.d("initH5Service begin mIsInit:" + mIsInit);

        // First call: set the global contexts, install providers and plugins, register the
        // receiver, and schedule UC-core and cache setup 6000 ms later on the main thread.
        if (!mIsInit) {
            H5Global.setContext(mContext);
            H5Environment.setContext(mContext);

            setMYbankProviders();
            setMYBankPlugins();
            registVerifyReceiver();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initUCCore();
                    initCacheFileManager();
                }
            }, 6000);
        }

        // Later calls each finish at most one pending step, UC core first, then the cache manager,
        // and return before reaching the end.
        if (!mUcCoreInit && mIsInit) {
            initUCCore();
            return;
        }

        if (!mCacheFileManagerInit && mIsInit) {
            initCacheFileManager();
            return;
        }

        mIsInit = true;

        ContainerLog.d("initH5Service end");
    }

    private void initUCCore() {

        // The flag is set before the attempt, so concurrent or repeated callers such as the
        // delayed task, the broadcast or initBackground do not request the UC service twice, and a
        // failure is not retried.
        if (mUcCoreInit) {
            return;
        }

        mUcCoreInit = true;

        try {
            ContainerLog.d("initH5Service post getUcService begin");
            H5Environment.getUcService();
            ContainerLog.d("initH5Service post getUcService end");
        } catch (Exception ex) {
            ContainerLog.e("initH5Service initCacheFileManager error:" + ex);
            LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_CLIENTSERR, ex);
        }
    }

    private void setMYbankProviders() {
        // Each call replaces the Nebula provider registered under that interface name with this
        // app's version.
        Nebula.getProviderManager().setProvider(H5ConfigProvider.class.getName(), new MYBankConfigProvider());
        Nebula.getProviderManager().setProvider(H5ViewProvider.class.getName(), new MYBankViewProvider());
        Nebula.getProviderManager().setProvider(H5UaProvider.class.getName(), new MYBankUaProvider(mContext));
        Nebula.getProviderManager().setProvider(H5ResProvider.class.getName(), new MYBankResProvider());
        Nebula.getProviderManager().setProvider(H5CacheProvider.class.getName(), new MYBankCacheProvider());
        Nebula.getProviderManager().setProvider(H5LogProvider.class.getName(), new MYBankLogProvider());
        Nebula.getProviderManager().setProvider(H5LocationDialogProvider.class.getName(), new LocationDialogProvider());
    }

    /**
     * Registers every plugin with the shared Nebula plugin manager; it is reached only from the
     * first initH5Service call.
     */
    private void setMYBankPlugins() {

        Nebula.getService().getPluginManager().register(new MYBankStartAppPlugin());
        Nebula.getService().getPluginManager().register(new MYBankRpcPlugin());
        Nebula.getService().getPluginManager().register(new MYBankPhotoPlugin());
        Nebula.getService().getPluginManager().register(new MYBankPagePlugin());
        Nebula.getService().getPluginManager().register(new MYBankServicePlugin());
        Nebula.getService().getPluginManager().register(new MYBankFaceAuthPlugin());
        Nebula.getService().getPluginManager().register(new MYBankPasswordPlugin());
        Nebula.getService().getPluginManager().register(new MYBankSecurityPlugin());
        Nebula.getService().getPluginManager().register(new MYBankRdsPlugin());
        Nebula.getService().getPluginManager().register(new MYBankAlipayPlugin());
        Nebula.getService().getPluginManager().register(new MYVerifyIdentityPlugin());
        Nebula.getService().getPluginManager().register(new MYSignFastPayAgreePlugin());
        Nebula.getService().getPluginManager().register(new MYBankNotificationPlugin());
        Nebula.getService().getPluginManager().register(new MYSignAlipayFastPayPlugin());
        Nebula.getService().getPluginManager().register(new MYBankLoginPlugin());
        Nebula.getService().getPluginManager().register(new UploadLogPlugin());
        Nebula.getService().getPluginManager().register(new MYABTestPlugin());
        Nebula.getService().getPluginManager().register(new MyBankCheckStandPlugin());
        Nebula.getService().getPluginManager().register(new MyBankStarPlugin());
    }


    private void hookNavUri() {
        // The hook returns false only when it has opened the link itself, either through an
        // H5AppService or as an external http(s) activity, and true in every other case, including
        // null intents or data, empty schemes and other schemes.
        Nav.registerPriorHooker(new Nav.NavHooker() {
            @Override
            public boolean hook(Context context, Intent intent) {
                if (intent == null) {
                    return true;
                }
                Uri data = intent.getData();
                if (data == null) {
                    return true;
                }
                // If no H5AppService is registered, an H5 link falls through to the scheme checks
                // below.
                if (H5AppService.isH5App(data)) {
                    H5AppService h5Service = (H5AppService) ServiceManager.findServiceByInterface(H5AppService.class.getName());
                    if (h5Service != null) {
                        return !h5Service.openUrl(context, data);
                    }
                }

                if (StringUtils.isEmpty(data.getScheme())) {
                    return true;
                }

                if (data.getScheme().equalsIgnoreCase("http")
                        || data.getScheme().equalsIgnoreCase("https")) {
                    return !launcherExternalActivity(context, data);
                }

                return true;
            }
        }, 2);
    }

    /**
     * Returns true only when startActivity succeeds; a parse error or a start failure, such as no
     * matching activity, gives false.
     */
    private boolean launcherExternalActivity(Context context, Uri uri){
        Intent intent;
        try {
            intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException ex) {
            ContainerLog.i("launcherExternalActivity fail:" + ex);
            return false;
        }

        // Adding CATEGORY_BROWSABLE and clearing the component and selector means a parsed
        // "intent:" URI cannot name a specific component; the system resolves only browsable
        // activities.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);

        try {
            // NEW_TASK is needed because the caller's context may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception ex) {
            ContainerLog.i("launcherExternalActivity exception:" + ex);
        }

        return false;
    }

    private void registVerifyReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("tarVerifyFail");
        filter.addAction("com.norriria.android.phone.customer.home.ACTION_HOME_LOAD_FINISHED");
        mReceiver = new BroadcastActionReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Home finished loading: UC core and cache setup run 800 ms later on the main
                // thread, unless the 6000 ms task or another caller already did them.
                if ("com.norriria.android.phone.customer.home.ACTION_HOME_LOAD_FINISHED".equals(intent.getAction())) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ContainerLog.d("ACTION_HOME_LOAD_FINISHED then initUCCore");
                            initUCCore();
                            initCacheFileManager();
                        }
                    }, 800);
                } else if ("tarVerifyFail".equals(intent.getAction())) {
                    ContainerLog.w("receive H5 Verify fail broadcast");
                    if (intent == null) {
                        return;
                    }
                    // Failures without an appId are ignored.
                    String appId = intent.getStringExtra("appId");
                    if (StringUtils.isEmpty(appId)) {
                        return;
                    }

                    AppCenterService centerService = (AppCenterService) ServiceManager.findServiceByInterface(AppCenterService.class.getName());
                    // The container is told only when AppCenterService reports a successful
                    // reinstall of the default package for that app.
                    if(centerService != null && centerService.reInstallDefault(appId)) {
                        notifyNebulaCoreStatus(appId);
                    }
                }
            }
        };
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, filter);
    }

    private void notifyNebulaCoreStatus(String appId) {
        // Sent through LocalBroadcastManager, so only receivers in this process see the
        // install-status action with the "app_id" extra.
        Intent intent = new Intent();
        intent.setAction("com.alipay.mobile.android.h5app.installstatus");
        intent.putExtra("app_id", appId);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }
}
