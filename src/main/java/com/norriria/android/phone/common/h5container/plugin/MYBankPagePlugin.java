/*
 * Exposes a plugin for the H5 page container that watches four page events and decides which URLs
 * a page may load. interceptEvent routes each URL check to shouldInterceptUrl, which either lets
 * the load go on, swaps in a built-in error page through loadErrorPageData, hands custom mybank
 * links to in-app navigation or login, or starts an external app with an Intent. The page-error
 * and page-started events only log to the monitor logger or record a timestamp, and they return
 * false so other handlers still see them. startLoadTime is the one piece of per-instance state,
 * written when a page starts loading.
 */
package com.norriria.android.phone.common.h5container.plugin;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.ExceptionID;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.common.logging.api.monitor.PerformanceID;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulacore.util.FileUtil;
import com.alipay.mobile.nebulacore.util.H5Utils;
import com.norriria.android.phone.common.h5container.R;
import com.norriria.android.phone.common.h5container.utils.ContainerLog;
import com.norriria.android.phone.common.h5container.utils.H5UrlHelper;
import com.norriria.android.phone.common.log.MonitorException;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.utils.DialogHelper;
import com.norriria.android.phone.common.utils.LoginServiceUtils;

import java.net.URISyntaxException;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class MYBankPagePlugin extends H5SimplePlugin {
    public static final String TAG = "MYBankPagePlugin";

    /**
     * HTML template for the built-in error page; its errorPageContent marker is replaced with a
     * localized message before use.
     */
    private static final String errorPage = "<!DOCTYPE html><html><head><meta charset='UTF-8'/></head><meta name='viewport' content='width=device-width,initial-scale=0.5,maximum-scale=0.5,minimum-scale=0.5,user-scalable=no' /><body><div style='word-break:break-all; overflow:hidden;width:100%;padding-top:10%;'>errorPageContent</div></body></html>";

    /**
     * Filled once on first use by loadErrorPageData and then shared by every instance, since the
     * field is static.
     */
    private static String errorPageWithContent;

    /** after MYBankPagePlugin init, first startLoadTime = 0 */
    private long startLoadTime   = 0;

    private String installPath;

    /**
     * Registers the four actions this plugin hears; interceptEvent branches on exactly these
     * names.
     */
    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction("h5PageShouldLoadUrl");
        filter.addAction("h5PageShowClose");
        filter.addAction("h5PageStarted");
        filter.addAction("h5PageError");
    }

    /**
     * All work happens in interceptEvent, so normal handling claims no event.
     */
    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {

        return false;
    }

    /**
     * Only the URL check can return true and consume the event; the other branches always return
     * false so the event carries on.
     */
    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        String action = event.getAction();
        if ("h5PageShouldLoadUrl".equals(action)) {
            return shouldInterceptUrl(event);
        } else if ("h5PageShowClose".equals(action)) {
            H5Page h5Page = (H5Page)event.getTarget();
            Bundle originParams = h5Page.getParams();
            String publicId = H5Utils.getString(originParams,"publicId","");
            boolean isEmpty = TextUtils.isEmpty(publicId);

            return false;
        } else if ("h5PageError".equals(action)) {
            // Builds one text line from the failing url, error code, page title and raw params,
            // and reports it as a client error.
            JSONObject param = event.getParam();
            H5Page h5Page = (H5Page) event.getTarget();
            Bundle originParams = h5Page.getParams();
            String publicId = H5Utils.getString(originParams, "publicId", "");
            ContainerLog.w("intercept errorPage:" + param.toString());
            String message = "[load js content fail]"
                    + " url:" + H5Utils.getString(param, "url", "")
                    + " errcode:" + H5Utils.getInt(param, "errorCode", -1)
                    + " title:" + h5Page.getTitle()
                    + " msg:" +  param.toString();
            LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_CLIENTSERR,
            new MonitorException(0, message));
            return false;
        } else if ("h5PageStarted".equals(action)) {
            startLoadTime = System.currentTimeMillis();
        }

        return false;
    }

    /**
     * Splits the raw query on '&' and takes each name up to its first '=' in that segment,
     * decoded. For example "a=1&b&c=3" yields a, b, c, with "b" kept even though it has no value.
     * A LinkedHashSet keeps first-seen order and drops repeated names, and a query that is present
     * but empty yields one empty name.
     */
    private Set<String> getQueryParameterNames(Uri uri) {
        String encodedQuery = uri.getEncodedQuery();
        if (encodedQuery == null) {
            return Collections.emptySet();
        } else {
            String name;
            Set result = new LinkedHashSet();
            int i = 0;
            do {
                int index = encodedQuery.indexOf('&', i);
                if (index == -1) {
                    index = encodedQuery.length();
                }
                int ampIndex = encodedQuery.indexOf('=', i);
                // An '=' after the next '&' belongs to a later pair, so the name ends at the '&'.
                if (ampIndex > index || ampIndex == -1) {
                    ampIndex = index;
                }
                name = encodedQuery.substring(i, ampIndex);
                result.add(Uri.decode(name));
                i = index + 1;
            } while (i < encodedQuery.length());
            return Collections.unmodifiableSet(result);
        }
    }

    /**
     * Replaces the requested load with the built-in error page by putting inline HTML data on the
     * event's own params and re-sending them to the page as h5PageLoadData.
     */
    private void loadErrorPageData(H5Event event) {
        //加载离线预置页
        if (errorPageWithContent == null) {
            errorPageWithContent = errorPage
                    .replace("errorPageContent",
                            H5Environment.getResources().getString(R.string.error_page));
        }
        JSONObject param = event.getParam();
        param.put("baseUrl", "data://");
        param.put("data", errorPageWithContent);
        param.put("mimeType", "text/html; charset=UTF-8");
        H5Page h5Page = (H5Page) event.getTarget();
        h5Page.sendEvent("h5PageLoadData", param);
    }

    /**
     * 发送页面加载性能监控信息
     * @param title             页面title
     * @param publicId          当前页面应用的APPID
     * @param errorInfo         加载出错的信息
     */
    private void sendMonitorPerformanceInfo(String title, String publicId, JSONObject errorInfo) {
        // Reads url and errorCode from the error info, with -1 when there is no code, and sends
        // them to the monitor logger with the page title, publicId and the time since
        // startLoadTime.
        String url = H5Utils.getString(errorInfo, "url", "");
        String errorCode = Integer.toString(H5Utils.getInt(errorInfo, "errorCode", -1));
        long loadTime = System.currentTimeMillis() - startLoadTime;
        String performanceString = "title=" + title
                + "^code=" + errorCode
                + "^time=" + loadTime;

        Performance mpPointContent = new Performance();
        mpPointContent.setSubType("H5_OPEN_PAGE_FINISH");
        mpPointContent.setParam1(url);
        mpPointContent.setParam2(publicId);
        mpPointContent.setParam3(performanceString);
        mpPointContent.addExtParam("appId", "");
        mpPointContent.addExtParam("publicId", publicId);
        mpPointContent.addExtParam("actionId", "event");
        mpPointContent.addExtParam("ucId", "UC-H5-11");
        LoggerFactory.getMonitorLogger().performance(PerformanceID.MONITORPOINT_WEBAPP, mpPointContent);
    }

    private void sendMonitorMsg(String monitorType, String url, String errorInfo) {
        Performance mpPointContent = new Performance();
        mpPointContent.setSubType(monitorType);
        mpPointContent.setParam1(url);
        mpPointContent.setParam3(errorInfo);
        LoggerFactory.getMonitorLogger().performance(PerformanceID.MONITORPOINT_WEBAPP, mpPointContent);
    }

    /**
     * Turns each query name into a Bundle string entry; getQueryParameter gives the first decoded
     * value, so a repeated name keeps only its first value.
     */
    private Bundle getParams(Uri uri) {
        Bundle localBundle = new Bundle();

        Set<String> names = getQueryParameterNames(uri);
        for (Iterator itr = names.iterator(); itr.hasNext();) {
            String key = (String) itr.next();
            localBundle.putString(key, uri.getQueryParameter(key));
        }

        return localBundle;
    }

    /**
     * Returns true to consume the load event and false to let the page load the URL. Anything that
     * fails to parse, or any exception thrown inside, ends in the final return true.
     */
    private boolean shouldInterceptUrl(H5Event event) {
        try {
            JSONObject param = event.getParam();
            String urlString = H5Utils.getString(param, "url");

            Uri uri = H5UrlHelper.parseUrl(urlString);
            if (uri == null) {
                ContainerLog.w("intercept load for failed to parse url.");
                return true;
            }

            String scheme = uri.getScheme();

            // Plain about:blank is let through before the scheme checks, which would otherwise
            // treat it as an about URL.
            if (StringUtils.equalsIgnoreCase("about:blank", urlString)) {
                return false;
            } else if (StringUtils.equalsIgnoreCase("about", scheme)
                    || StringUtils.equalsIgnoreCase("data", scheme)) {
                // 如果该新的url不是支付宝的域名，则加载默认的错误页面
                if (!H5UrlHelper.isAli(uri)) {
                    loadErrorPageData(event);
                    return true;
                }

                return false;
            } else if (StringUtils.equalsIgnoreCase(scheme, "http")
                    || StringUtils.equalsIgnoreCase(scheme, "https")) {
                if(!H5UrlHelper.isAli(uri)){//H5加载url判断是否需要加载浏览器错误页面，H5拦截
                    loadErrorPageData(event);
                    return true;
                }
                return false;
            } else if (StringUtils.equalsIgnoreCase(scheme, "file")) {
                String path = uri.getPath();
                if (path != null && path.startsWith("/android_asset/")
                        && !uri.getPathSegments().contains("..")) {
                    ContainerLog.d("load asset " + path);
                    return false;
                } else if(FileUtil.childOf(path, installPath)) {
                    return false;
                } else {
                    ContainerLog.w("intercept load for unsafe file path");
                    return true;
                }
            } else if (StringUtils.equalsIgnoreCase(scheme, "mybank")
                    || StringUtils.equalsIgnoreCase(scheme, "mybanks")) {
                // 支持mybank://或者mybanks://的Scheme跳转
                Bundle params = getParams (uri);
                // needLogin must be exactly "true", while checkAccount goes through
                // Boolean.parseBoolean, so any casing of "true" counts and a missing value falls
                // back to "false".
                String needLogin = params.getString("needLogin");
                String checkAccount = params.getString("checkAccount", "false");
                if("true".equals(needLogin)){
                    //自家的跳转需要登录的处理
                    boolean needCheckAccount = Boolean.parseBoolean(checkAccount);
                    LoginServiceUtils.auth(new DialogHelper(event.getActivity()), urlString, needCheckAccount);
                    return true;
                }
                // Navigation failure is only logged; the event is still consumed, so the page
                // never loads the mybank URL itself.
                if(!Nav.from(H5Environment.getContext()).toUri(uri)){
                    String message = "[nav url fail]"
                            + " url:" + urlString;
                    LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_CLIENTSERR,
                            new MonitorException(0, message));
                }
                return true;
            } else {
                // Any other non-empty scheme except javascript is parsed as an intent: URI and
                // handed to the system, and a URI that will not parse is left for the page to
                // load.
                if (!TextUtils.isEmpty(scheme) && !"javascript".equals(scheme)) {
                    //url不是taobao和alipay协议
                    Intent intent;
                    try {
                        int flags = Intent.URI_INTENT_SCHEME;
                        intent = Intent.parseUri(urlString, flags);
                    } catch (URISyntaxException ex) {
                        ContainerLog.w("Bad URI " + urlString + ": " + ex.getMessage());
                        return false;
                    }

                    if (!StringUtils.equalsIgnoreCase(scheme, "taobao")
                            && !StringUtils.equalsIgnoreCase(scheme, "alipays")) {
                        intent.addCategory("android.intent.category.BROWSABLE");
                        // 如果Intent中已包含完整ComponentName，Android会直接通过该ComponentName启动对应的应用组件
                        intent.setComponent(null);
                        // a selector would bypass the restrictions above
                        intent.setSelector(null);
                    }

                    try {
                        // NEW_TASK lets startActivity run from a context that may not be an
                        // Activity; any launch failure is caught and sent as an H5_OPEN_APP_FAIL
                        // monitor entry.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        H5Environment.getContext().startActivity(intent);
                    } catch (Exception e) {
                        // for safe. in case of unexpected exception.
                        ContainerLog.e("start external url fail:", e);
                        sendMonitorMsg("H5_OPEN_APP_FAIL", "start external url fail", e.toString());
                    }
                    return true;
                } else if ("javascript".equals(scheme)) {
                    return true;
                }

                return false;
            }
        } catch (Exception e) {
            ContainerLog.e("check url exception.", e);
        }

        return true;
    }

    @Override
    public void onRelease() {

    }


}
