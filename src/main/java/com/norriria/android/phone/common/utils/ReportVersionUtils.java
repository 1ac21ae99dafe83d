/*
 * Reports an app id and version to a statistics facade over RPC, at most once per id/version pair
 * while the process lives. reportAync runs report on the AsyncTask thread pool. report is
 * synchronized on the class and compares against the last version sent for that id. It then builds
 * the request with a network label and, when available, the account's role id, sends it, and
 * records the version. Exceptions are logged and swallowed, so a failed pair is tried again on the
 * next call.
 */
package com.norriria.android.phone.common.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.norriria.android.phone.common.log.Logger;
import com.norriria.android.phone.common.log.LoggerFactory;
import com.norriria.android.phone.common.service.api.RpcService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.AccountInfo;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.bkmportal.request.app.AppStatisticRequest;
import com.norriria.bkmportal.service.app.statistic.AppStatisticReportFacade;

import java.util.HashMap;
import java.util.Map;

public class ReportVersionUtils {

    private final static Logger logger = LoggerFactory.getInstance(ReportVersionUtils.class);
    /**
     * Holds the last reported version per app id. It is kept only in memory, so reports repeat
     * after a process restart; access goes through the class lock held by report.
     */
    private static Map<String, String> mReportApps = new HashMap<String, String>();

    public static void reportAync(final Context context, final String appId, final String appVersion) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                report(context, appId, appVersion);
            }
        });
    }

    public static synchronized void report(Context context, String appId, String version) {
        try {
            String app_version = mReportApps.get(appId);
            // A different version for the same app id passes this check, is sent, and replaces the
            // stored entry.
            if (StringUtils.isNotEmpty(app_version) && app_version.equals(version)) {
                logger.d("ReportVersionUtils reportAppInfoToServer already report:" + version + ", appId" + appId);
                return;
            }

            AppStatisticReportFacade appStatisticReportFacade = ((RpcService) ServiceManager.findServiceByInterface(RpcService.class.getName())).getRpcProxy(AppStatisticReportFacade.class);
            AppStatisticRequest appStaticInfoRequest = new AppStatisticRequest();
            appStaticInfoRequest.version = version;
            appStaticInfoRequest.appId = appId;
            String netType = "UNKNOWN";
            // Wi-Fi is checked first. Otherwise the NetworkUtil type code is mapped to a label,
            // and any code not listed leaves "UNKNOWN".
            if (NetworkUtil.isWifi(context)) {
                netType = "WIFI";
            } else {
                switch (NetworkUtil.getNetworkType(context)) {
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
                        break;
                }
            }
            appStaticInfoRequest.netType = netType;
            LoginService loginService = (LoginService)ServiceManager.findServiceByInterface(LoginService.class.getName());
            // The role id is optional: with no login service, no account or an empty role id, the
            // request is sent without it.
            if(loginService != null) {
                AccountInfo accountInfo = loginService.getAccountInfo();
                if(accountInfo != null && !TextUtils.isEmpty(accountInfo.getRoleId())) {
                    appStaticInfoRequest.roleId = accountInfo.getRoleId();
                }
            }
            appStatisticReportFacade.reportAppStatisticInfo(appStaticInfoRequest);
            // This runs only after reportAppStatisticInfo returns, so an exception from the send
            // skips it and the pair counts as unreported.
            mReportApps.put(appId, version);
            logger.d("ReportVersionUtils reportAppInfoToServer doing report:" + version + ", appId" + appId);
        } catch (Exception e) {
            logger.e("ReportVersionUtils localInstall has Exception:" + e);
        }
    }
}
