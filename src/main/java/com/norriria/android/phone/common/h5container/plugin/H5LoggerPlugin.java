/*
 * Turns page events from the web container into log records. onPrepare registers the actions this
 * plugin receives. interceptEvent matches each action by its string, builds caret-separated
 * key=value text from the event parameters and the page's H5PageData, and passes it to H5Logger;
 * handleEvent acts only on the spm reportData call. Performance and abnormal-page data arrive in
 * earlier events, are kept in instance fields, and are sent later by logPagePerformance and
 * logPageAbnormal when a page starts a new load, pauses or closes. onInitialize must run first,
 * because it sets h5Page, pageData and availablePageData, which the handlers read without null
 * checks; the StringBuilder and the remote-log counter are static and shared by every instance.
 */
package com.norriria.android.phone.common.h5container.plugin;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.ExceptionID;
import com.alipay.mobile.h5container.api.H5AvailablePageData;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5JsCallData;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageData;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.webview.WebViewType;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulacore.util.H5Utils;
import com.norriria.android.phone.common.h5container.plugin.log.H5Logger;
import com.norriria.android.phone.common.h5container.utils.H5UrlHelper;
import com.norriria.android.phone.common.log.MonitorException;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.ServiceManager;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds the logging state of one H5Page. Several boolean fields are one-shot triggers: an event
 * sets them, and the later flush clears them, so each batch of data is reported once.
 */
public class H5LoggerPlugin extends H5SimplePlugin {
    public static final String REMOTE_LOG = "remoteLog";
    public static final String REMOTE_LOGGING = "remoteLogging";
    private static final String REPORT_DATA = "reportData";
    private static final String BIZ_REPORT = "mtBizReport";
    public static final String TAG = "H5LoggerPlugin";
    /**
     * Cap on non-automatic remoteLog calls. It is compared with the static remoteLogCount, which
     * counts calls from every instance and is never reset here, so the cap applies to the whole
     * process and not to a single page.
     */
    private static final int REMOTE_LOG_LIMIT = 1000;
    /**
     * The count is incremented before the check jsErrorNum < MAX_JSERROR_COUNT, so only the first
     * four jsErrors entries reach logJsError; any later ones are only added to the reported total.
     */
    private static final int MAX_JSERROR_COUNT = 5;
    /**
     * One static buffer shared by all instances. Every handler that uses it calls setLength(0)
     * first and reads it with toString straight after appending, so no content carries over from
     * one event to the next.
     */
    private static final StringBuilder builder = new StringBuilder();
    private H5Page h5Page;
    private H5PageData pageData;
    private H5AvailablePageData availablePageData;
    /**
     * Set only by the h5PageAbnormal event and never cleared in this class. Once set, it overrides
     * the derived error type in every later abnormal report and network-error report for this
     * page.
     */
    private String errorType;
    /**
     * Raised by h5PageAbnormal, by reportH5Abnormal, and by a mixedContent entry in
     * monitorH5Performance. logPageAbnormal clears it as soon as it passes the check, so each
     * raise gives at most one H5_PAGE_ABNORMAL record.
     */
    private boolean reportAbnormal;
    /**
     * Set by monitorH5Performance and consumed by h5PageStarted, which sends the previous load's
     * performance before the new load's data arrives.
     */
    private boolean reportPerformance;
    private String bizScenario;
    private String bizContext;
    private String webViewInfo;
    /**
     * Lets the pause and close paths flush performance and abnormal data only once between page
     * loads; h5PageStarted sets it back to true.
     */
    private boolean logH5Performance = true;
    /**
     * Static and assigned only in onInitialize, where null or empty becomes "". getPerformanceData
     * writes it out as the MCCMNC field.
     */
    private static String mccmnc;
    /**
     * Counts remoteLog calls for the life of the process, shared by all plugin instances; the
     * increment happens before any validation.
     */
    private static int remoteLogCount = 0;
    /**
     * 标记页面是否存在mix content
     */
    private AtomicBoolean isMixedContent = new AtomicBoolean(false);
    /**
     * Keyed by the entry name from monitorH5Performance; a later entry with the same name replaces
     * the earlier one. It is cleared at the end of each logPagePerformance run.
     */
    private Map<String, Object> performanceMap;
    /**
     * The raw data array from the last monitorH5Performance event. logPagePerformance reads it
     * only when performanceMap is empty, and h5PageStarted sets it to null.
     */
    private JSONArray pagePerformance;
    /**
     * Performance entries whose names are not jsErrors, pageLoad or domReady. They are appended to
     * both the abnormal and the performance records and are cleared only after a performance
     * record is sent.
     */
    private Map<String, String> extraJSReport;
    /**
     * Recomputed at the start of every intercepted event from that event's offlineHost parameter,
     * so getUniteParam4 sees the value for the event being handled.
     */
    private boolean isOfflineApp = false;

    /**
     * The JS SDK's abnormal-page entries as name/value objects, read by logPageAbnormal and set to
     * null on h5PageStarted.
     */
    private JSONArray pageAbnormal;
    private String spmId;
    private String spmBizType;
    private String spmUrl;
    /**
     * True only after reportData supplied a non-empty spmId. It decides whether startSpm and
     * endSpm track the page by spm id or by spmUrl.
     */
    private boolean isSPM = false;

    /**
     * Caches the page, its launch parameters and its page-data objects for use by later events.
     * The page version becomes webViewInfo, and the safePayContext launch parameter becomes
     * bizContext, the fallback for pay-result logging. The node passed in must be an H5Page,
     * because the cast is unconditional.
     */
    @Override
    public void onInitialize(H5CoreNode node) {
        h5Page = (H5Page) node;
        Bundle bundle = h5Page.getParams();
        // Only the first initialization turns a null or empty mccmnc into ""; later pages keep the
        // static value.
        if (TextUtils.isEmpty(mccmnc)) {
            mccmnc = "";
        }
        extraJSReport = new HashMap<>();
        webViewInfo = h5Page.getVersion();
        bizContext = H5Utils.getString(bundle, "safePayContext");
        bizScenario = H5Utils.getString(bundle, "bizScenario");
        pageData = h5Page.getPageData();
        availablePageData = h5Page.getAvailablePageData();
        reportAbnormal = false;
        // Written to a static field of H5Logger, so it holds the scenario of the most recently
        // initialized page.
        H5Logger.bizScenario = bizScenario;
        performanceMap = new HashMap<String, Object>();
        if (h5Page == null || h5Page.getWebView() == null) {
            return;
        }
        if (pageData == null) {
            //没有找到pageData
            return;
        }
        if (h5Page.getWebView().getType() == WebViewType.SYSTEM_BUILD_IN) {
            return;
        }
    }

    @Override
    public void onRelease() {
        // After release, logPagePerformance returns at its first check, but the handlers that call
        // h5Page.getUrl() still expect the page to be set.
        h5Page = null;
    }

    /**
     * Dispatches on the event's action string. Branches that end in return true report the event
     * as intercepted; all others, including pushWindow, reach the final return false. Most
     * branches log right away through H5Logger, while the abnormal and performance events only
     * store data for a later flush.
     */
    @Override
    public boolean interceptEvent(final H5Event event, final H5BridgeContext context) {
        String eventType = event.getAction();
        JSONObject params = event.getParam();
        // Computed before dispatch, so getUniteParam4 inside any branch below reflects this
        // event's offlineHost.
        isOfflineApp = params != null && !TextUtils.isEmpty(H5Utils.getString(params, "offlineHost"));
        if ("h5ToolbarBack".equals(eventType)) {
            // The toolbar and title-bar branches differ only in the action constant and label.
            // Each logs the page URL, pageData.publicId and webViewInfo.
            H5Logger.performanceLogger(H5Logger.H5_TOOLBAR_BACK_BT, "H5_TOOLBAR_BACK_BT", this.h5Page.getUrl(),
                    pageData.publicId, webViewInfo, null, getUniteParam4());

            // A toolbar back also ends spm page tracking; the other toolbar actions do not.
            endSpm();
        } else if ("h5ToolbarClose".equals(eventType)) {
            H5Logger.performanceLogger(H5Logger.H5_TOOLBAR_CLOSE_BT, "H5_TOOLBAR_CLOSE_BT", this.h5Page.getUrl(),
                    pageData.publicId, webViewInfo, null, getUniteParam4());
        } else if ("h5ToolbarMenu".equals(eventType)) {
            H5Logger.performanceLogger(H5Logger.H5_TOOLBAR_MEMU, "H5_TOOLBAR_MEMU", this.h5Page.getUrl(),
                    pageData.publicId, webViewInfo, null, getUniteParam4());
        } else if ("h5ToolbarMenuBt".equals(eventType)) {
            // The menu item name is put in front of the WebView version; for example, the name
            // "share" gives "share/" followed by webViewInfo.
            String name = H5Utils.getString(params, "name");
            H5Logger.performanceLogger(H5Logger.H5_TOOLBAR_MEMU_BT, "H5_TOOLBAR_MEMU_BT", this.h5Page.getUrl(),
                    pageData.publicId, name + "/" + webViewInfo, null, getUniteParam4());
        } else if ("h5ToolbarReload".equals(eventType)) {
            H5Logger.performanceLogger(H5Logger.H5_TOOLBAR_REFRESH_BT, "H5_TOOLBAR_REFRESH_BT", this.h5Page.getUrl(),
                    pageData.publicId, webViewInfo, null, getUniteParam4());
        } else if ("optionMenu".equals(eventType)) {
            H5Logger.performanceLogger(H5Logger.H5_TITLEBAR_RIGHT_BT, "H5_TITLEBAR_RIGHT_BT", this.h5Page.getUrl(),
                    pageData.publicId, webViewInfo, null, getUniteParam4());
        } else if ("subtitleClick".equals(eventType)) {
            H5Logger.performanceLogger(H5Logger.H5_TITLEBAR_SUBTITLE_BT, "H5_TITLEBAR_SUBTITLE_BT",
                    this.h5Page.getUrl(),
                    pageData.publicId, webViewInfo, null, getUniteParam4());
        } else if ("h5PageStarted".equals(eventType)) {
            // A new load starts. The pending performance batch is flushed first, then the page
            // data is ended, the abnormal report and visit follow, and the stored JS arrays are
            // dropped so the next load starts empty.
            String url = H5Utils.getString(params, "url");
            // Re-enabled on every start, so the next pause or close can flush data for this load.
            logH5Performance = true;
            // about:blank returns before the flush and before the viewID context is updated, so
            // the stored data stays for the next real load. For other URLs the viewID is set to
            // the new URL first, which logPageAbnormal below then reports as viewId.
            if ("about:blank".equals(url)) {
                return true;
            }
            // set new viewId
            LoggerFactory.getLogContext().putContextParam("viewID", url);
            if (reportPerformance) {
                reportPerformance = false;
                // The flag is cleared before the call, so a batch from monitorH5Performance is
                // sent once. logPagePerformance also calls endSpm in its finally block.
                logPagePerformance();
            }
            if (Nebula.DEBUG) {
                H5Log.d(TAG, getPerformanceData());
            }
            // A null reason marks a page replaced by navigation; the close path below passes
            // "close" instead.
            pageData.onPageEnded(null);
            logPageAbnormal();
            logPageVisit();
            // Both arrays are dropped only after logPageAbnormal has read pageAbnormal and any
            // performance flush has run, so they never leak into the next load.
            pageAbnormal = null;
            pagePerformance = null;
        } else if ("h5PageError".equals(eventType)) {
            int errorCode = H5Utils.getInt(params, "errorCode");
            String url = H5Utils.getString(params, "url");
            String type = H5Utils.getString(params, "type");
            String networkType = H5Utils.getString(params, "networkType");
            String deviceInfo = H5Utils.getString(params, "deviceInfo");

            if (!"about:blank".equals(url) && !TextUtils.isEmpty(url)) {
                final String parameters = "url=" + url + "^errorCode=" + errorCode + "^type=" + type + "^networkType="
                        + networkType + "^deviceInfo=" + deviceInfo;
                H5Logger.performanceLogger(H5Logger.H5_AL_PAGE_LOAD_FAIL, null, H5Logger.DIAGNOSE, pageData.getPageInfo(), "error=" + errorCode, parameters, getUniteParam4());
            }
        } else if ("h5PageClosed".equals(eventType)) {
            // Close ends the page data with "close". Performance and abnormal data are flushed
            // only if no pause has already flushed them since the last start; the visit and the
            // spm end run every time.
            pageData.onPageEnded("close");
            if (logH5Performance) {
                logPagePerformance();
                logPageAbnormal();
                logH5Performance = false;
            }
            logPageVisit();
            endSpm();
        } else if ("H5_AL_PAY_RESULT".equals(eventType)) {
            // The event's type parameter is logged as the result and its url parameter as ucId.
            String result = H5Utils.getString(params, "type");
            String ucId = H5Utils.getString(params, "url");
            String bzc = H5Utils.getString(params, "bzContext");
            // When the event has no bzContext, the page's safePayContext launch parameter is used
            // instead.
            if (TextUtils.isEmpty(bzc)) {
                //如果为空,则用h5Page上的bzContext
                bzc = bizContext;
            }
            // Each pay field is copied into a caret-joined key=value list in a fixed order. The
            // literal keys, including "parnter", are kept as written because they are the record's
            // field names.
            String payParams = "type=JSAPI^parnter=" + H5Utils.getString(params, "partnerId") + "^tradeNo=" + H5Utils.getString(params, "tradeNo") + "^bizType=" + H5Utils.getString(params, "bizType") + "^bizSubType=" + H5Utils.getString(params, "bizSubType") + "^bizContext=" + H5Utils.getString(params, "bizContext") + "^shouldDisplayResultPage=" + H5Utils.getString(params, "shouldDisplayResultPage") + "^resultCode=" + H5Utils.getString(params, "resultCode") + "^callbackUrl=" + H5Utils.getString(params, "callbackUrl") + "^memo=" + H5Utils.getString(params, "memo") + "^result=" + H5Utils.getString(params, "result");
            H5Logger.performanceLoggerV2("H5_AL_PAY_RESULT", "UC-H5-03", result, ucId, "orderStr=" + bzc + "^webviewVerson=" + webViewInfo + "^" + payParams, null, getUniteParam4(), "H-MM");
        } else if ("H5_AL_PAY_START".equals(eventType)) {
            // The pay-start record puts resultStatus and resultCode in the leading slots, and the
            // callback URL joined with the WebView version by "/" in the next slot.
            String resultStatus = H5Utils.getString(params, "resultStatus");
            String resultCode = H5Utils.getString(params, "resultCode");
            String callbackUrl = H5Utils.getString(params, "callbackUrl");
            String payParams = "type=JSAPI^parnter=" + H5Utils.getString(params, "partnerId") + "^tradeNo=" + H5Utils.getString(params, "tradeNo") + "^bizType=" + H5Utils.getString(params, "bizType") + "^bizSubType=" + H5Utils.getString(params, "bizSubType") + "^bizContext=" + H5Utils.getString(params, "bizContext") + "^shouldDisplayResultPage=" + H5Utils.getString(params, "shouldDisplayResultPage") + "^requestUrl=" + H5Utils.getString(params, "url");
            H5Logger.performanceLoggerV2("H5_AL_PAY_START", "UC-H5-04", resultStatus, resultCode, callbackUrl + "/" + webViewInfo + "^" + payParams, null, getUniteParam4(), "H-MM");
        } else if (H5Plugin.CommonEvents.H5_TAOBAOSSO_TIME.equals(eventType)) {
            // The SSO timing record puts consumeTimeMs where other records put a label, and it
            // logs an empty publicId.
            H5Logger.performanceLogger(H5Plugin.CommonEvents.H5_TAOBAOSSO_TIME, H5Utils.getString(params, "consumeTimeMs"), H5Utils.getString(params, "url"), "", webViewInfo, null, getUniteParam4());
        } else if (H5Plugin.CommonEvents.H5_TAOBAOSSO_RESULT.equals(eventType)) {
            // Despite their names, partner holds the event's result, tradeNo its finalUrl and
            // bizType its usecase; they are passed in that order after the action.
            String partner = H5Utils.getString(params, "result");
            String tradeNo = H5Utils.getString(params, "finalUrl");
            String bizType = H5Utils.getString(params, "usecase");
            H5Logger.performanceLogger(H5Plugin.CommonEvents.H5_TAOBAOSSO_RESULT, bizType, partner, tradeNo, webViewInfo, null, getUniteParam4());
            return true;
        } else if (H5Plugin.CommonEvents.H5_SHARE_RESULT.equals(eventType)) {
            String channel = H5Utils.getString(params, "channelName");
            // The boolean becomes 1 or 0 for the %d slot. A missing bizType falls back to the
            // literal default, so the record looks like "channelName=x^shareResult=1^bizType=...".
            int shareResult = H5Utils.getBoolean(params, "shareResult", false) ? 1 : 0;
            String param4 = String.format("channelName=%s^shareResult=%d^bizType=%s", channel, shareResult, H5Utils.getString(params, "bizType", "20000067"));
            H5Logger.performanceLoggerV2(H5Plugin.CommonEvents.H5_SHARE_RESULT, null, H5Logger.MONITOR, null, param4, "url=" + h5Page.getShareUrl(), getUniteParam4(), "H-MM");
            return true;
        } else if (H5Plugin.CommonEvents.H5_FAVORITES_RESULT.equals(eventType)) {
            String favoriteId = H5Utils.getString(params, "ucId");
            String favoriteUrl = H5Utils.getString(params, "url");
            String favoritePubId = H5Utils.getString(params, "description");
            // This local shadows the bizScenario field for the favorites record only;
            // getUniteParam4 still uses the page's field.
            String bizScenario = H5Utils.getString(params, "bizScenario");
            final String action = H5Plugin.CommonEvents.H5_FAVORITES_RESULT;
            // The page's appId takes the slot that other records use for webViewInfo.
            String appPubId = "appId=" + pageData.appId;
            H5Logger.performanceLogger(action, favoriteId, favoriteUrl, favoritePubId, appPubId, bizScenario, getUniteParam4());
            return true;
        } else if (H5Plugin.CommonEvents.H5_LONG_CLICK.equals(eventType)) {
            // The long-pressed item name is put in front of the WebView version, in the same way
            // as the toolbar menu button.
            String param = H5Utils.getString(params, "itemName");
            H5Logger.performanceLogger(H5Plugin.CommonEvents.H5_LONG_CLICK, "UC-H5-29", this.h5Page.getUrl(),
                    pageData.publicId, param + "/" + webViewInfo, null, getUniteParam4());
            return true;
        } else if (H5Plugin.CommonEvents.H5_OPEN_IN_BROWSER.equals(eventType)) {
            H5Logger.performanceLogger(H5Plugin.CommonEvents.H5_OPEN_IN_BROWSER, "UC-H5-28",
                    this.h5Page.getUrl(), pageData.publicId, webViewInfo, null, getUniteParam4());
            return true;
        } else if ("setClipboard".equals(eventType)) {
            H5Logger.performanceLogger("setClipboard", null,
                    this.h5Page.getUrl(), pageData.publicId, webViewInfo, null, getUniteParam4());
            return true;
        } else if (H5Plugin.CommonEvents.H5_AL_SESSION_FROM_NATIVE.equals(eventType)) {
            // The URL comes from the page's launch parameters, not from the event.
            String url = H5Utils.getString(h5Page.getParams(), "url");
            // The caret-prefixed url and originUrl fields are collected in the shared builder and
            // passed together as one parameter.
            builder.setLength(0);
            builder.append("^url=" + url);
            String originalUrl = url.replace(H5Utils.getString(h5Page.getParams(), "onlineHost"), "/");
            builder.append("^originUrl=" + originalUrl);
            H5Logger.performanceLoggerV2(H5Plugin.CommonEvents.H5_AL_SESSION_FROM_NATIVE,
                    null, url, null, "currentTimestamp＝" + System.currentTimeMillis(),
                    builder.toString(), getUniteParam4(), "HD-VM");
            return true;
        } else if (H5Plugin.CommonEvents.H5_AL_SESSION_TO_NATIVE.equals(eventType)) {
            // The record pairs the page's current URL with the viewID that the log context holds
            // right now.
            String url = this.h5Page.getUrl();

            builder.setLength(0);
            String viewid = LoggerFactory.getLogContext().getContextParam("viewID");
            builder.append("^url=" + url);
            final String action = H5Plugin.CommonEvents.H5_AL_SESSION_TO_NATIVE;
            H5Logger.performanceLoggerV2(action, null, viewid, null, null,
                    builder.toString(), getUniteParam4(), "HD-VM");
            return true;
        } else if (H5Plugin.CommonEvents.H5_AL_SESSION_ENTRY_ERROR.equals(eventType)) {
            // 未获取到在线的url亦无离线的url
            final String action = H5Plugin.CommonEvents.H5_AL_SESSION_ENTRY_ERROR;
            // A diagnose record used when the entry URL could not be resolved; the fixed reason
            // text goes in the behavior-type slot.
            final String behaviorId = H5Logger.DIAGNOSE;
            String viewId = pageData.getPageInfo();
            H5Logger.performanceLogger(action, null, behaviorId, viewId, "h5_url_isnull", null, getUniteParam4());
            return true;
        } else if (H5Plugin.CommonEvents.H5_AL_SESSION_ENTRYRPC_ERROR.equals(eventType)) {
            // entry rpc报错日志
            String errorCode = H5Utils.getString(params, "errorCode");
            // The RPC error code is given the fixed errorType BizError, for example
            // "errorType=BizError^errorCode=1001".
            final String action = H5Plugin.CommonEvents.H5_AL_SESSION_ENTRYRPC_ERROR;
            String behaviorId = H5Logger.DIAGNOSE;
            String viewId = pageData.getPageInfo();
            String behaviorType = "errorType=BizError" + "^errorCode=" + errorCode;
            H5Logger.performanceLoggerV2(action, null, behaviorId, viewId, behaviorType, null, getUniteParam4(), "H-MM");
            return true;
        } else if (H5Plugin.CommonEvents.H5_AL_SESSION_AUTOLOGIN.equals(eventType)) {
            // auto login结果日志
            String result = H5Utils.getString(params, "result");
            // Records the auto-login outcome together with the URL it applied to, as a monitor
            // behavior.
            String url = H5Utils.getString(params, "url");
            final String action = H5Plugin.CommonEvents.H5_AL_SESSION_AUTOLOGIN;
            String behaviorId = H5Logger.MONITOR;
            String viewId = pageData.getPageInfo();
            String behaviorType = "result=" + result + "^url=" + url;
            H5Logger.performanceLoggerV2(action, null, behaviorId, viewId, behaviorType, null, getUniteParam4(), "H-MM");
            return true;
        } else if (H5Plugin.CommonEvents.H5_AL_SESSION_FALLBACK.equals(eventType)) {
            // 降级
            String fallbackUrl = H5Utils.getString(params, "fallbackUrl");
            // A fallback record has no behavior id and takes the page's appId as an extra
            // parameter.
            final String action = H5Plugin.CommonEvents.H5_AL_SESSION_FALLBACK;
            final String behaviorId = null;
            String viewId = pageData.getPageInfo();
            String behaviorType = "fallbackUrl=" + fallbackUrl;
            H5Logger.performanceLoggerV2(action, null, behaviorId, viewId, behaviorType, "appId=" + pageData.appId, getUniteParam4(), "H-MM");
            return true;
        } else if ("H5_AL_SESSION_HTTPPROXY_FAIL".equals(eventType)) {
            // Same layout as the fallback record above, under its own action name.
            String fallbackUrl = H5Utils.getString(params, "fallbackUrl");
            final String action = "H5_AL_SESSION_HTTPPROXY_FAIL";
            final String behaviorId = null;
            String viewId = pageData.getPageInfo();
            String behaviorType = "fallbackUrl=" + fallbackUrl;
            H5Logger.performanceLoggerV2(action, null, behaviorId, viewId, behaviorType, "appId=" + pageData.appId, getUniteParam4(), "H-MM");
            return true;
        } else if (H5Plugin.CommonEvents.H5_AL_JSAPI_RESULT_ERROR.equals(eventType)) {
            // The JS API failure is formatted with its numeric code; for example, funcName scan
            // with error 11 gives "jsapiName=scan^result=11".
            String funcName = H5Utils.getString(params, "funcName");
            int error = H5Utils.getInt(params, "error");
            final String action = H5Plugin.CommonEvents.H5_AL_JSAPI_RESULT_ERROR;
            String behaviorId = H5Logger.DIAGNOSE;
            String viewId = pageData.getPageInfo();
            String behaviorType = String.format("jsapiName=%s^result=%d", funcName, error);
            H5Logger.performanceLoggerV2(action, null, behaviorId, viewId, behaviorType, null, getUniteParam4(), "H-MM");
            return true;
        } else if (H5Plugin.CommonEvents.H5_AL_PAY_BEFORE_INTERCEPT.equals(eventType)) {
            // Logs the intercepted payment request URL as a monitor behavior for the current page.
            String requestUrl = H5Utils.getString(params, "requestUrl");
            final String action = H5Plugin.CommonEvents.H5_AL_PAY_BEFORE_INTERCEPT;
            String viewId = pageData.getPageInfo();
            String behaviorType = "requestUrl=" + requestUrl;
            H5Logger.performanceLogger(action, null, H5Logger.MONITOR, viewId, behaviorType, null, getUniteParam4());
            return true;
        } else if (H5Logger.H5_GETLOCATION_RESULT.equals(eventType)) {
            // The duration fields get their own slots and the four timestamps are joined into one.
            // Error details are gathered only when result equals "error".
            String result = H5Utils.getString(params, "result");
            String locateDuration = "locateDuration=" + H5Utils.getInt(params, "locateDuration") + "^currentTimestamp＝" + System.currentTimeMillis();
            String reGeocodeDuration = "reGeocodeDuration=" + H5Utils.getInt(params, "reGeocodeDuration");
            String times = "locateStart=" + H5Utils.getString(params, "locateStart")
                    + "^locateEnd=" + H5Utils.getString(params, "locateEnd")
                    + "^reGeocodeStart=" + H5Utils.getString(params, "reGeocodeStart")
                    + "^reGeocodeEnd=" + H5Utils.getString(params, "reGeocodeEnd");
            String error = "";
            if ("error".equals(result)) {
                String errorMessage = H5Utils.getString(params, "errorMessage");
                String errorCode = H5Utils.getString(params, "errorCode");
                String errorType = H5Utils.getString(params, "errorType");
                error = "errorMessage=" + errorMessage + "^errorCode=" + errorCode
                        + "^errorType=" + errorType;
            }
            // The error text and the unite parameter are joined with "^" only when the error text
            // is non-empty, so a successful fix has no leading caret.
            H5Logger.performanceLoggerV2(H5Logger.H5_GETLOCATION_RESULT, null,
                    "result=" + result,
                    locateDuration,
                    reGeocodeDuration,
                    times,
                    error + (TextUtils.isEmpty(error) ? "" : "^") + getUniteParam4(),
                    "H-MM");
            return true;
        } else if ("pushWindow".equals(eventType)) {
            // Falls back to the short key "u" when "url" is empty.
            String url = H5Utils.getString(params, "url");
            if (TextUtils.isEmpty(url)) {
                url = H5Utils.getString(params, "u");
            }
            builder.setLength(0);
            builder.append("^url=" + url);
            builder.append("^viewId=" + url);
            // The target URL is logged as both url and viewId, with the current page's referUrl as
            // the referer, under the auto-click action.
            String from = pageData.referUrl;
            builder.append("^referer=" + from);
            H5Log.d(TAG, "PUSH_WINDOW LOG:" + builder.toString());
            final String auto_click_action = "H5_PAGE_BEHAVIOR_AUTOCLICK";
            String auto_click_type = "opentype=pushWindow";
            String auto_click_params = builder.toString();
            H5Logger.performanceLoggerV2(auto_click_action, null, null, auto_click_type, null, auto_click_params, getUniteParam4(),
                    "HD-VM");
            // Returns false so this plugin does not consume the pushWindow event; it only logs it.
            return false;

        } else if ("h5PageAbnormal".equals(eventType)) {
            // Only sets the flags; the report is built later, in logPageAbnormal, when the page
            // starts, pauses or closes.
            reportAbnormal = true;
            errorType = H5Utils.getString(params, "errorType");
            return true;
        } else if ("remoteLog".equals(eventType)) {
            // Both remote-log variants return true, even when the helper drops the call.
            remoteLog(event);
            return true;
        } else if ("remoteLogging".equals(eventType)) {
            remoteLogging(event, context);
            return true;
        } else if (H5Plugin.CommonEvents.H5_AL_NETWORK_PERFORMANCE_ERROR.equals(eventType)) {
            // appType 2, which is also the default, counts as online; any other value counts as
            // local.
            String targetUrl = H5Utils.getString(params, "targetUrl");
            int psd = H5Utils.getInt(h5Page.getParams(), "appType", 2);
            String psdStr = (psd == 2) ? "online" : "local";
            int status = H5Utils.getInt(params, "status");
            String type = H5Utils.getString(params, "type");
            String method = H5Utils.getString(params, "method");
            long start = H5Utils.getLong(params, "start");
            long duration = H5Utils.getLong(params, "duration");
            long size = H5Utils.getLong(params, "size");
            String isMainDoc = H5Utils.getString(params, "isMainDoc");
            // For the main document, the status seen by the page data replaces the status the
            // event reported.
            if ("YES".equals(isMainDoc)) {
                status = pageData.statusCode;
            }

            final String action = "H5_AL_NETWORK_PERFORMANCE_ERROR";
            String behaviorId = null;
            String viewId = "performance";
            String pageInfo = "appId=" + pageData.appId + "^version=" + pageData.appVersion + "^publicId=" + pageData.publicId + "^url=" + h5Page.getUrl();
            String requestInfo = "targetUrl=" + targetUrl + "^method=" + method + "^psd=" + psdStr + "^status=" + status + "^type=" + type + "^size=" + size + "^start=" + start + "^duration=" + duration;
            // A stored errorType wins. Otherwise a status of 400 or more gives errorResponse and
            // anything lower, 0 included, gives errorRequest. For example, status 404 gives
            // errorType=errorResponse^errorCode=404.
            String errorInfo = "errorType=" + (!TextUtils.isEmpty(errorType) ? errorType : (status >= 400) ? "errorResponse" : "errorRequest") + "^errorCode=" + status + "^isMainDoc=" + isMainDoc;

            if (Nebula.DEBUG) {
                H5Log.d(TAG, action + " " + errorInfo);
            }

            H5Logger.performanceLoggerV2(action, behaviorId, viewId, pageInfo, requestInfo, errorInfo, getUniteParam4(),
                    "H-EM");

            // Requests an immediate upload of the userbehavor log category after the network error
            // record.
            LoggerFactory.getLogContext().upload("userbehavor");
            return true;
        } else if ("reportH5Abnormal".equals(event.getAction())) {
            // 存储jssdk异常数据，提供给h5PageAbnormal上报使用
            if (params != null) {
                // Replaces any earlier stored array. The flag is raised only when params is
                // present, yet the branch returns true either way.
                pageAbnormal = params.getJSONArray("data");
                reportAbnormal = true;
                return true;
            }
            return true;
        } else if ("monitorH5Performance".equals(event.getAction())) {
            // 存储jssdk性能数据，提供给h5LoggerPlugin上报使用
            H5Log.d("H5LoggerPlugins", "MONITOR_PERFORMANCE : praram = " + params);
            // Each entry's name becomes a performanceMap key. reportPerformance is set even when
            // params or its data array is missing, so the next page start still calls
            // logPagePerformance.
            if (params != null) {
                pagePerformance = params.getJSONArray("data");
                if (pagePerformance != null && pagePerformance.size() > 0) {
                    for (int i = 0; i < pagePerformance.size(); i++) {
                        JSONObject jsObj = pagePerformance.getJSONObject(i);
                        String type = H5Utils.getString(jsObj, "name");
                        // A mixedContent entry both schedules an abnormal report and marks it, so
                        // logPageAbnormal reports the type mixedContent.
                        if ("mixedContent".equals(type)) {
                            reportAbnormal = true;
                            isMixedContent.set(true);
                        }
                        // jsErrors keeps the whole object so that logPagePerformance can check it
                        // for a value key; other names keep only their value.
                        if ("jsErrors".equals(type)) {
                            performanceMap.put(type, jsObj);
                        } else {
                            performanceMap.put(type, jsObj.get("value"));
                        }
                    }
                }
            }
            reportPerformance = true;

            return true;
        } else if ("h5PageDownloadApk".equals(eventType)) {
            builder.setLength(0);
            // The apk URL, size and whitelist flag go into the behavior-type slot; a missing
            // inApkWhiteList counts as true.
            builder.append("apkurl=").append(H5Utils.getString(params, "url"))
                    .append("^contentLength=").append(H5Utils.getLong(params, "contentLength"))
                    .append("^inApkWhiteList=").append(H5Utils.getBoolean(params, "inApkWhiteList", true));
            H5Logger.performanceLogger("H5_AL_DOWNLOAD_APK", null, builder.toString(),
                    pageData.getPageInfo(), null, null, getUniteParam4());
            return true;
        } else if ("h5PageInterceptScheme".equals(eventType)) {
            // This branch and the query and jump branches that follow share one layout: a caret
            // list in the behavior-type slot and the page info as viewId. None of them returns
            // true, so they reach the final return false.
            builder.setLength(0);
            builder.append("url=" + H5Utils.getString(params, "url"));
            builder.append("^scheme=" + H5Utils.getString(params, "scheme"));
            builder.append("^type=" + H5Utils.getString(params, "type"));
            final String action = "H5_AL_INTERCEPT_SCHEME";
            String behaviorType = builder.toString();
            String viewId = pageData.getPageInfo();
            H5Logger.performanceLogger(action, null, behaviorType, viewId, null, null, getUniteParam4());
        } else if ("h5PageQueryPP".equals(eventType)) {
            builder.setLength(0);
            builder.append("queryUrl=" + H5Utils.getString(params, "queryUrl"));
            builder.append("^queryParam=" + H5Utils.getString(params, "queryParam"));
            builder.append("^statusCode=" + H5Utils.getString(params, "statusCode"));
            final String action = "H5_AL_QUERY_PP";
            String behaviorType = builder.toString();
            String viewId = pageData.getPageInfo();
            H5Logger.performanceLogger(action, null, behaviorType, viewId, null, null, getUniteParam4());
        } else if ("h5PageQueryPPCost".equals(eventType)) {
            builder.setLength(0);
            builder.append("httpcost=" + H5Utils.getLong(params, "httpcost"));
            final String action = "H5_AL_QUERY_PP_COST";
            String behaviorType = builder.toString();
            String viewId = pageData.getPageInfo();
            H5Logger.performanceLogger(action, null, behaviorType, viewId, null, null, getUniteParam4());
        } else if ("h5PageJumpPP".equals(eventType)) {
            builder.setLength(0);
            builder.append("detailUrl=" + H5Utils.getString(params, "detailUrl"));
            builder.append("^origin=" + H5Utils.getString(params, "origin"));
            builder.append("^type=" + H5Utils.getString(params, "type"));
            final String action = "H5_AL_JUMP_PP";
            String behaviorType = builder.toString();
            String viewId = pageData.getPageInfo();
            H5Logger.performanceLogger(action, null, behaviorType, viewId, null, null, getUniteParam4());
        } else if ("h5PageJumpPPDownload".equals(eventType)) {
            builder.setLength(0);
            builder.append("downloadUrl=" + H5Utils.getString(params, "downloadUrl"));
            builder.append("^type=" + H5Utils.getString(params, "type"));
            final String action = "H5_AL_JUMP_PP_DOWNLOAD";
            String behaviorType = builder.toString();
            String viewId = pageData.getPageInfo();
            H5Logger.performanceLogger(action, null, behaviorType, viewId, null, null, getUniteParam4());
        } else if ("h5PageJumpPPDownloadSuccess".equals(eventType)) {
            builder.setLength(0);
            builder.append("type=" + H5Utils.getString(params, "type"));
            final String action = "H5_AL_JUMP_PP_DOWNLOAD_SUCCESS";
            String behaviorType = builder.toString();
            String viewId = pageData.getPageInfo();
            H5Logger.performanceLogger(action, null, behaviorType, viewId, null, null, getUniteParam4());
        } else if ("H5_VC_OverLimit".equals(eventType)) {
            // The URL list goes in the behavior slot and the memory figures are joined into the
            // viewId slot.
            String urls = H5Utils.getString(params, "urls");
            String usedMemory = H5Utils.getString(params, "usedMemory");
            String totalMemory = H5Utils.getString(params, "totalMemory");
            final String action = "H5_VC_OverLimit";
            String behaviorType = "urls=" + urls;
            String viewId = "usedMemory=" + usedMemory + "^totalMemory=" + totalMemory;
            H5Logger.performanceLogger(action, null, behaviorType, viewId, null, null, getUniteParam4());
        } else if (H5Logger.H5_AL_PAGE_RESUME.equals(eventType)) {
            // The resume record carries only the page's current URL, passed in the parameter slot.
            final String action = H5Logger.H5_AL_PAGE_RESUME;
            String viewId = "url=" + h5Page.getUrl();

            H5Logger.performanceLoggerV2(action, null, null, null, null, viewId, getUniteParam4(),
                    "HD-VM");
        } else if ("H5_DOWNLOAD_APK_RESULT".equals(eventType)) {
            // param1 stays empty unless status is success or failed. This record joins url and
            // size with "&" rather than "^".
            String status = H5Utils.getString(params, "status");

            String param1 = "";
            if ("success".equals(status)) {
                param1 = "url=" + H5Utils.getString(params, "url") + "&size=" + H5Utils.getString(params, "apkSize");
            } else if ("failed".equals(status)) {
                param1 = "errorMsg=" + H5Utils.getString(params, "errorMsg");
            }
            final String action = "H5_DOWNLOAD_APK_RESULT";
            H5Logger.performanceLogger(action, null, param1, this.h5Page.getUrl(), null, null, getUniteParam4());
            H5Log.d(TAG, param1);
            return true;
        } else if ("H5_FILE_DOWNLOAD".equals(eventType)) {
            // The extension is kept only when the name splits into exactly two parts: "report.pdf"
            // gives pdf, while "a.tar.gz" or "README" give an empty type.
            String url = H5Utils.getString(params, "url");
            String fileName = H5Utils.getString(params, "fileName");
            String type = "";
            if (fileName.split("\\.").length == 2) {
                type = fileName.split("\\.")[1];
            }
            String contentLength = H5Utils.getString(params, "contentLength");
            String status = H5Utils.getString(params, "status");

            final String param1 = "url=" + url + "&type=" + type + "&contentLength=" + contentLength + "&status=" + status;
            final String action = "H5_FILE_DOWNLOAD";
            H5Logger.performanceLogger(action, null, param1, this.h5Page.getUrl(), null, null, getUniteParam4());
            H5Log.d(TAG, param1);
            return true;
        } else if ("H5_PAGE_JSAPI_LOGIN".equals(eventType)) {
            // Logs the JS API login result with the current and referring view ids taken from the
            // log context.
            String currentUrl = this.h5Page.getUrl();
            builder.setLength(0);
            String from = LoggerFactory.getLogContext().getContextParam("refViewID");
            String currentId = LoggerFactory.getLogContext().getContextParam("viewID");
            builder.append("^url=" + currentUrl);
            builder.append("^viewId=" + currentId);
            builder.append("^refviewId=" + from);

            boolean login = H5Utils.getBoolean(params, "loginResult", false);

            final String action = "H5_PAGE_JSAPI_LOGIN";
            String param1 = "loginResult=" + login;
            H5Logger.performanceLogger(action, null, param1, this.h5Page.getUrl(), null, builder.toString(), getUniteParam4());
            H5Log.d(TAG, "JSAPI_RESULT:loginResult=" + login + " " + h5Page.getUrl() + " param4:" + builder.toString());
            return true;
        } else if ("h5PagePause".equals(eventType)) {
            H5Log.d(TAG, "H5_PAGE_PAUSE");
            // Pause flushes performance and abnormal data once per load and turns off further
            // flushes until the next start; spm tracking ends on every pause.
            if (logH5Performance) {
                H5Log.d(TAG, "H5_PAGE_PAUSE log performance");
                logPagePerformance();
                logPageAbnormal();
                logH5Performance = false;
            }
            endSpm();
        } else if ("h5PageResume".equals(eventType)) {
            // Resume restarts spm tracking in the same mode, spm id or spmUrl, that was last
            // chosen by reportData.
            startSpm();
        }
        return false;
    }

    /**
     * Accepts only the reportData action, and only when the event's target is an H5Page. Other
     * events, or events with a missing action or params, return false. On a valid spm object it
     * records the spm fields, starts page tracking and answers the bridge call.
     */
    @Override
    public boolean handleEvent(final H5Event event, final H5BridgeContext context) {
        if (event == null || event.getParam() == null || event.getAction() == null) {
            return false;
        }
        H5Page targetH5Page = null;
        // The local h5Page only gates the call; startSpm reads the field set in onInitialize.
        if (event.getTarget() instanceof H5Page) {
            targetH5Page = (H5Page) event.getTarget();
        }
        final H5Page h5Page = targetH5Page;
        final String eventType = event.getAction();
        final JSONObject params = event.getParam();

        if (h5Page == null) {
            return false;
        }

        if (REPORT_DATA.equals(eventType)) {
            // spm数据
            JSONObject param = H5Utils.getJSONObject(params, "spm", null);
            // An absent or empty spm object is treated as handled, but no bridge result or error
            // is sent back.
            if (param == null || param.isEmpty()) {
                return true;
            }
            spmId = H5Utils.getString(param, "spmId");
            spmBizType = H5Utils.getString(param, "bizType");
            spmUrl = H5Utils.getString(param, "url");
            // Without an spmId the auto-behavior mode is chosen, but the bridgeType and URL fields
            // above are still kept for later endSpm calls.
            if (TextUtils.isEmpty(spmId)) {
                isSPM = false;
                context.sendError(event, H5Event.Error.INVALID_PARAM);
                return true;
            }
            isSPM = true;
            // Starts spm id tracking before the success reply, which carries the string "true" and
            // not a boolean.
            startSpm();
            JSONObject ret = new JSONObject();
            ret.put("success", "true");
            context.sendBridgeResult(ret);
            return true;
        }
        return false;
    }


    /**
     * Delegates to the page data's valid method. It runs on every page start and close, whatever
     * the state of logH5Performance.
     */
    private void logPageVisit() {
        pageData.valid();
    }

    /**
     * Builds one H5_PAGE_ABNORMAL record when an abnormal flag is pending. It picks the error
     * type, lets JS SDK values override it, then joins page timings, performance data, network
     * settings and extra JS fields into the logger's slots.
     */
    private void logPageAbnormal() {
        if (!reportAbnormal) {
            return;
        }

        H5Log.d(TAG, "logPageAbnormal " + pageData.pageUrl);
        // The flag is cleared before the URL checks, so a pending report for a blank or empty URL
        // is dropped, not kept for later.
        reportAbnormal = false;
        String url = pageData.pageUrl;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if ("about:blank".equals(url)) {
            return;
        }
        // A stored errorType wins. Otherwise, a status and error code both below 400 gives
        // errorRequest (for example status 200 with errorCode 0), and anything else gives
        // errorResponse (for example status 404).
        String major = null;
        if (!TextUtils.isEmpty(errorType)) {
            major = errorType;
        } else if (pageData.statusCode < 400 && pageData.errorCode < 400) {
            if (pageData.statusCode < 0 || pageData.errorCode != 7000
                    || (pageData.errorCode >= 0 && pageData.errorCode <= 6)) {
                major = "errorRequest";
            }
        } else {
            //默认是请求/响应类
            major = "errorResponse";
        }

        // Defaults that the JS SDK entries below can replace: the page's status code and an
        // automatic trigger.
        String statusCode = "" + pageData.statusCode;
        String errorTrigger = "auto";
        final Map<String, String> extraParam = new HashMap<>();
        if (pageAbnormal != null && !pageAbnormal.isEmpty()) {
            //解析jsSdk 上报的参数
            for (int i = 0; i < pageAbnormal.size(); i++) {
                // Entries with an empty name or value are skipped. errorType, errorTrigger and
                // errorCode are taken out of the map to override the defaults, and the rest stay
                // for msgParam4. For example, [{name:errorType,value:timeout},{name:sdk,value:1}]
                // gives major timeout and msgParam4 "sdk=1".
                JSONObject jsonObject = pageAbnormal.getJSONObject(i);
                String key = H5Utils.getString(jsonObject, "name");
                String value = H5Utils.getString(jsonObject, "value");
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                    continue;
                }
                extraParam.put(key, value);
            }
            if (extraParam.containsKey("errorType")) {
                major = extraParam.remove("errorType");
            }

            if (extraParam.containsKey("errorTrigger")) {
                errorTrigger = extraParam.remove("errorTrigger");
            }

            if (extraParam.containsKey("errorCode")) {
                statusCode = extraParam.remove("errorCode");
            }

            // When SDK entries exist but no error type was found anywhere, the record is labelled
            // jsReport.
            if (TextUtils.isEmpty(major)) {
                major = "jsReport";
            }
        }

        //检查是否包含mix content
        if(isMixedContent.compareAndSet(true, false)){
            major = "mixedContent";
        }

        // The abnormal record's main parameter joins the URL, referer, chosen error fields and the
        // render and size figures from the page data.
        String param = "url=" + url + "^referer=" + pageData.referUrl + "^errorType=" + major + "^errorCode=" + statusCode + "^errorTrigger=" + errorTrigger
                + "^startRender=" + pageData.appear + "^startRenderFromNative=" + pageData.appearFromNative + "^pageSize=" + pageData.pageSize + "^htmlSize=" + pageData.htmlSize + "^status=" + pageData.statusCode;

        // Joins the remaining SDK entries with "^" in HashMap iteration order, which is not the
        // order of the entries.
        String msgParam4 = "";
        for (String param4Key : extraParam.keySet()) {
            if (!TextUtils.isEmpty(msgParam4)) {
                msgParam4 += "^";
            }
            msgParam4 += param4Key + "=" + extraParam.get(param4Key);
        }


        String title = pageData.title;
        // The same appType rule as the network error record: 2 or missing means online.
        String psd = (H5Utils.getInt(h5Page.getParams(), "appType", 2) == 2) ? "online" : "local";
        final String action = "H5_PAGE_ABNORMAL";
        // A stop time of 0 means none was recorded, so the elapsed time up to now is used. For
        // example, pageStart 1000 and stop 3500 give 2500.
        long stopLoadingTimestamp = availablePageData.getStopLoadingTime();
        if (stopLoadingTimestamp == 0) {
            stopLoadingTimestamp = System.currentTimeMillis() - availablePageData.getPageStartTime();
        } else {
            stopLoadingTimestamp = stopLoadingTimestamp - availablePageData.getPageStartTime();
        }
        // The same rule applied to the stop time that excludes locating.
        long stopLoadingTimeWithoutLoc = availablePageData.getStopLoadingTimeWithLoc();
        if (stopLoadingTimeWithoutLoc == 0) {
            stopLoadingTimeWithoutLoc = System.currentTimeMillis() - availablePageData.getPageStartTime();
        } else {
            stopLoadingTimeWithoutLoc = stopLoadingTimeWithoutLoc - availablePageData.getPageStartTime();
        }
        String param3 = "appId=" + pageData.appId + "^version=" + pageData.appVersion + "^publicId=" + pageData.publicId + "^psd=" + psd +
                getPerformanceData() + "^stopLoading=" + stopLoadingTimestamp + "^stopLoadingWithoutLocating=" + (stopLoadingTimeWithoutLoc);// time 数据

        String from = LoggerFactory.getLogContext().getContextParam("refViewID");
        String currentId = LoggerFactory.getLogContext().getContextParam("viewID");

        String mimeType = H5UrlHelper.getMimeType(h5Page.getUrl());
        // The network flag defaults to NO only when the config is absent. If the config lacks the
        // key, getString returns null and the record shows "null".
        JSONObject config = H5Utils.parseObject(H5Environment.getConfig("h5_ucNetConfig"));
        String useAlipayNet = "NO";
        if (config != null) {
            useAlipayNet = config.getString("useAlipayNet");
        }

        // isSpdy re-reads its own config and resolves the page URL's host against it.
        String spdySwitch = isSpdy(pageData.pageUrl);
        H5Log.d(TAG, "useAlipayNet " + useAlipayNet + ", spdySwitch " + spdySwitch);
        String msgParam = param3 + "^type=" + mimeType + "^charset=" + Charset.defaultCharset() + "^viewId=" + currentId + "^refviewId=" + from + "^isAlipayNetwork=" + useAlipayNet + "^SPDY=" + spdySwitch
                + "^end=" + System.currentTimeMillis();

        H5Log.d(TAG, action + msgParam);
        // Extra JS fields are added after the debug line, so the debug output leaves them out.
        // They are not cleared here; logPagePerformance sends them again and then clears them.
        if (extraJSReport.size() != 0) {
            Set<String> keys = extraJSReport.keySet();
            for (String key : keys) {
                msgParam += "^" + key + "=" + extraJSReport.get(key);
            }
        }
        // The slots after the action are: the main abnormal parameter, the page title, the timing
        // and environment string, and the SDK extras.
        H5Logger.performanceLoggerV2(action, null, param, title, msgParam, msgParam4, getUniteParam4(), "H-EM");
    }

    /**
     * Returns "YES" only when the useSpdy config is YES, the host fully matches the whitelist
     * pattern, and the host is not listed in the blacklist. With whitelist .*\.example\.com, host
     * m.example.com gives YES unless the blacklist contains m.example.com.
     */
    private String isSpdy(String url) {
        String spdySwitch = "NO";
        JSONObject config = H5Utils.parseObject(H5Environment.getConfig("h5_androidSpdy"));
        boolean onlineSwitch = false;
        if (config != null) {
            onlineSwitch = "YES".equals(config.getString("useSpdy"));
        }
        H5Log.d(TAG, "online config spdySwitch " + onlineSwitch);
        Pattern pattern = null;
        JSONArray blackList = null;
        // Without the online switch, pattern and blackList stay null and the result stays "NO".
        if (onlineSwitch) {
            String whiteList = config.getString("whiteList");
            if (!TextUtils.isEmpty(whiteList)) {
                pattern = Pattern.compile(whiteList);
            }
            // The blacklist config is a JSON array string of host names, compared by exact string
            // equality.
            blackList = JSON.parseArray(config.getString("blackList"));
            H5Log.d(TAG, "online config  whiteList " + whiteList + ", blackList " + blackList);
        }

        // Pattern.matcher plus matches() needs the whole host to match, not just a substring.
        String host = H5UrlHelper.parseUrl(url).getHost();
        if (pattern != null) {
            Matcher matcher = pattern.matcher(host);
            if (matcher != null && matcher.matches()) {
                spdySwitch = "YES";
            }
        }
        if (blackList != null) {
            for (int i = 0; i < blackList.size(); i++) {
                if (blackList.getString(i).equals(host)) {
                    spdySwitch = "NO";
                    break;
                }
            }
        }

        return spdySwitch;
    }

    private String getPerformanceData() {
        //tar包路由
        String router = "";
        router += "[" + pageData.pageUrl + "{" + pageData.pageNetLoad
                + "}->(" + pageData.statusCode + ")]";
        // The string starts with "^", so callers can append it straight after their own fields;
        // both logPageAbnormal and logPagePerformance do so.
        String param = "^start=" + pageData.start + "^finishLoad=" + pageData.complete + "^MCCMNC=" + mccmnc + "^router=" + router + "^cssReqNum=" + pageData.cssReqNum + "^jsReqNum=" + pageData.jsReqNum + "^imgReqNum=" + pageData.imgReqNum
                + "^otherReqNum=" + pageData.otherReqNum + "^requestNum=" + pageData.requestNum + "^bizScenario=" + bizScenario;
        // Appends the size and count figures from pageData. serverResponse repeats the pageNetLoad
        // value, and the two URL lists are wrapped in brackets.
        param = param + "^pageSize=" + pageData.pageSize + "^status=" + pageData.statusCode + "^htmlSize=" + pageData.htmlSize + "^firstByte=" + pageData.firstByte + "^startRender="
                + pageData.appear + "^startRenderFromNative=" + pageData.appearFromNative
                + "^cssSize=" + pageData.cssSize + "^jsSize=" + pageData.jsSize + "^imgSize=" + pageData.imgSize
                + "^otherSize=" + pageData.otherSize + "^imageSizeLimit60=" + pageData.sizeLimit60 + "^imageSizeLoadLimit60=" + pageData.sizeLoadLimit60 + "^sizeLimit200=" + pageData.sizeLimit200
                + "^302Num=" + pageData.num302 + "^304Num=" + pageData.num304 + "^300Num=" + pageData.num300 + "^404Num=" + pageData.num404 + "^400Num=" + pageData.num400 + "^500Num=" + pageData.num500
                + "^1000Num=" + pageData.num1000 + "^pageNetLoad=" + pageData.pageNetLoad + "^jsLoadNum=" + pageData.jsLoadNum + "^cssLoadNum=" + pageData.cssLoadNum + "^imgLoadNum=" + pageData.imgLoadNum + "^otherLoadNum=" + pageData.otherLoadNum
                + "^requestLoadNum=" + pageData.requestLoadNum + "^serverResponse=" + pageData.pageNetLoad
                + "^imageSizeLimit60Urls=[" + pageData.imageSizeLimit60Urls + "]" + "^sizeLimit200Urls=["+pageData.sizeLimit200Urls +"]";

        return param;
    }

    private void logJsError(String errorInfo) {
        ConfigService configService = (ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName());
        // Nothing is logged when errorInfo is null or the config service cannot be found.
        if (errorInfo != null && configService != null) {
            String allow = configService.getConfig("hybrid_allow_reportJSError");
            H5Log.d(TAG, "logJsError hybrid_allow_reportJSError: " + allow);
            // Only the exact value NO suppresses reporting; any other value, including null, lets
            // the error through.
            if ("NO".equals(allow)) {
                return;
            }

            // Each JS error becomes a business exception on the monitor logger, wrapped in
            // MonitorException with code 0.
            LoggerFactory.getMonitorLogger().exception(
                    ExceptionID.MONITORPOINT_BIZ_EXCEPTION,
                    new MonitorException(0, errorInfo));
        }
    }

    public void logPagePerformance() {
        // Returns before the try block, so a released page skips both the record and the endSpm in
        // finally.
        if (h5Page == null) {
            return;
        }
        try {
            // Builds one H5_PAGE_PERFORMANCE record from the page info and getPerformanceData,
            // plus the JS-reported timings, the stop-loading times, the MIME type and the drained
            // JS API list.
            String url = pageData.pageUrl;
            String publicId = pageData.publicId;
            // publicId为空则使用appId
            publicId = TextUtils.isEmpty(publicId) ? pageData.appId : publicId;
            // An empty publicId is replaced by the appId before the record is built.
            String title = pageData.title;
            String param = pageData.getPageInfo();
            param += getPerformanceData();

            int jsErrorNum = 0;
            // The map is used when it has entries. Otherwise the raw array is used, for example
            // after an earlier flush cleared the map while the array was kept.
            if (this.performanceMap != null && !this.performanceMap.isEmpty()) {
                for (Map.Entry<String, Object> entry : performanceMap.entrySet()) {

                    String key = entry.getKey();
                    if (entry.getValue() == null) {
                        continue;
                    }
                    // A map key occurs only once, so on this path the reported jsErrors count is
                    // at most 1.
                    if ("jsErrors".equals(key)) {
                        jsErrorNum++;
                        if (jsErrorNum < MAX_JSERROR_COUNT) {
                            if (entry.getValue() != null) {
                                JSONObject jsonObject = (JSONObject) entry.getValue();
                                if (jsonObject.containsKey("value")) {
                                    logJsError(jsonObject.toJSONString());
                                }
                            }
                        }
                    } else if ("pageLoad".equals(key) || "domReady".equals(key)) {
                        // pageLoad与domReady计算一次性能时间( 上报时间 - 页面加载开始时间)
                        try {
                            // pageLoad and domReady are reported relative to the page start; for
                            // example, start 1000 and pageLoad 1800 give "^pageLoad=800". A value
                            // that is not a number is appended unchanged.
                            String time = String.valueOf(entry.getValue());
                            long dt = Long.valueOf(time) - pageData.start;
                            param += "^" + key + "=" + dt;
                        } catch (NumberFormatException e) {
                            param += "^" + key + "=" + entry.getValue();
                        }
                    } else {
                        // Other names are stored as strings in extraJSReport, which is appended
                        // further down.
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        extraJSReport.put(key, String.valueOf(entry.getValue()));
                    }

                }
                // The jsErrors count is always appended on this path, even as 0.
                param += "^jsErrors=" + jsErrorNum;
            } else
                // 上报pageload与domReady参数
                if (pagePerformance != null && pagePerformance.size() > 0) {
                    // Same classification as the map path, read straight from the array. Here each
                    // jsErrors entry counts, so up to four are forwarded.
                    for (int i = 0; i < pagePerformance.size(); i++) {
                        JSONObject jsObj = pagePerformance.getJSONObject(i);
                        String key = H5Utils.getString(jsObj, "name");
                        if ("jsErrors".equals(key)) {
                            jsErrorNum++;
                            if (jsErrorNum < MAX_JSERROR_COUNT) {
                                if(jsObj != null && jsObj.containsKey("value")){
                                    logJsError(jsObj.toJSONString());
                                }
                            }
                        } else if ("pageLoad".equals(key) || "domReady".equals(key)) {
                            // On this path a pageLoad or domReady value that cannot be read is
                            // logged and left out, instead of being appended unchanged.
                            try {
                                long value = H5Utils.getLong(jsObj, "value");
                                long dt = value - pageData.start;
                                param += "^" + key + "=" + dt;
                            } catch (Exception e) {
                                H5Log.e(TAG, e);
                            }
                        } else {
                            if (TextUtils.isEmpty(key)) {
                                continue;
                            }
                            // Unlike the map path, the value is stored as the entry's string
                            // value.
                            extraJSReport.put(key, jsObj.getString("value"));
                        }
                    }
                    param += "^jsErrors=" + jsErrorNum;
                }

            // The same stop-loading rule as the abnormal record: 0 means not recorded, so the time
            // up to now is used.
            long stopLoadingTimestamp = availablePageData.getStopLoadingTime();
            if (stopLoadingTimestamp == 0) {
                stopLoadingTimestamp = System.currentTimeMillis() - availablePageData.getPageStartTime();
            } else {
                stopLoadingTimestamp = stopLoadingTimestamp - availablePageData.getPageStartTime();
            }
            long stopLoadingTimeWithoutLoc = availablePageData.getStopLoadingTimeWithLoc();
            if (stopLoadingTimeWithoutLoc == 0) {
                stopLoadingTimeWithoutLoc = System.currentTimeMillis() - availablePageData.getPageStartTime();
            } else {
                stopLoadingTimeWithoutLoc = stopLoadingTimeWithoutLoc - availablePageData.getPageStartTime();
            }
            param += "^stopLoading=" + stopLoadingTimestamp + "^stopLoadingWithoutLocating=" + (stopLoadingTimeWithoutLoc);// time 数据

            // The record ends with the MIME type of the current URL and an end timestamp, followed
            // by the extra JS fields and the JS API list.
            param += "^type=" + H5UrlHelper.getMimeType(h5Page.getUrl());
            param += "^end=" + System.currentTimeMillis();

            if (extraJSReport.size() != 0) {
                Set<String> keys = extraJSReport.keySet();
                for (String key : keys) {
                    param += "^" + key + "=" + extraJSReport.get(key);

                }
            }
            // Draining the shared JS API map here means each call is reported in only one
            // performance record.
            param += getJsApiCalledLog();

            final String action = "H5_PAGE_PERFORMANCE";
            final String behaviorId = null;
            // Both collections are cleared before the send, so a batch is not reported twice even
            // if the logger throws.
            extraJSReport.clear();
            this.performanceMap.clear();
            H5Log.d(TAG, "param4:" + param);
            H5Logger.performanceLoggerV2(action, behaviorId, url, publicId, title, param, getUniteParam4(), "H-MM");

        } catch (Exception e) {
            H5Log.e(TAG, "logPagePerformance exception.", e);
        } finally {
            // Every flush that gets past the null check ends spm tracking, whether it succeeds or
            // throws.
            endSpm();
        }
    }

    private String getJsApiCalledLog() {
        // Drains the static call map shared across pages. Each entry's action is followed by "|",
        // so two calls a and b give "^jsApiNum=2^jsApiNames=a|b|", and an empty map gives "".
        String jsApiNames = "";
        int jsApiNum = 0;
        for (Object entry : H5JsCallData.notLogJsApiMap.entrySet()) {
            H5JsCallData jsCallData = (H5JsCallData) ((Map.Entry) entry).getValue();
            jsApiNames += jsCallData.getAction() + "|";
            jsApiNum++;
        }
        // The map is cleared after reading, so calls recorded by any page are reported by
        // whichever page flushes next.
        H5JsCallData.notLogJsApiMap.clear();
        if (jsApiNum > 0) {
            return "^jsApiNum=" + jsApiNum + "^jsApiNames=" + jsApiNames;
        } else {
            return "";
        }
    }

    /**
     * 批量执行
     */
    private void remoteLogging(H5Event event, H5BridgeContext context) {
        // Sends a batch given as a JSON array. Up to four items fill param1 to param4 in order,
        // with "" for missing slots, and logId is always null. A type missing or empty becomes
        // monitor.
        JSONObject params = event.getParam();
        JSONArray logData = params.getJSONArray("logData");
        String type = params.getString("type");
        // An absent or empty array returns silently, with no bridge result.
        if (logData == null || logData.size() == 0) {
            return;
        }
        try {
            if (type == null || "".equals(type)) {
                type = "monitor";
            }
            // Exactly one of these size checks is true, so each call produces at most one
            // executeLog call.
            if (logData.size() == 1) {
                executeLog(type, null, logData.getString(0), "", "", "", null);
            }
            if (logData.size() == 2) {
                executeLog(type, null, logData.getString(0), logData.getString(1), "", "", null);
            }
            if (logData.size() == 3) {
                executeLog(type, null, logData.getString(0), logData.getString(1), logData.getString(2), "", null);
            }
            if (logData.size() == 4) {
                executeLog(type, null, logData.getString(0), logData.getString(1), logData.getString(2), logData.getString(3), null);
            }
            // Each remove(0) shifts the array, so four removals take items 0 to 3 in order. The
            // rest are sent as a JSON string; for example, ["a","b","c","d","e","f"] gives param1
            // a to param4 d, with arrStr ["e","f"].
            if (logData.size() >= 5) {
                executeLog(type, null, (String) logData.remove(0), (String) logData.remove(0), (String) logData.remove(0), (String) logData.remove(0), logData.toJSONString());
            }
        } catch (Exception e) {
            // Any failure, such as a non-string item hitting the String cast, is answered with
            // error 10; a successful batch sends no result back.
            H5Log.e(TAG, "exception detail", e);
            JSONObject resultData = new JSONObject();
            resultData.put("error", 10);
            context.sendBridgeResult(resultData);
        }
    }

    /**
     * 用于批量执行json
     */
    private void executeLog(String type, String logId, String param1, String param2, String param3, String param4, String arrStr) {
        // behavior
        if ("monitor".equals(type) || "behavior".equals(type) || "performance".equals(type) || "monitorWithLocation".equals(type)
                || "error".equals(type) || "behaviorAuto".equals(type) || "135".equals(type)) {
            // Types outside the listed set are dropped without any log. Type 135 uses its own tag
            // in the behavior logger.
            if ("135".equals(type)) {
                H5Logger.h5BehavorLogger("135", logId, param1, param2, param3, param4, arrStr, getUniteParam4());
                return;
            }
            // behavior, monitorWithLocation and monitor all end up in the same H5behavior call,
            // with the same arguments.
            boolean monitorWithLocation = false;
            if ("monitorWithLocation".equals(type)) {
                monitorWithLocation = true;
            }
            if ("behavior".equals(type) || monitorWithLocation) {
                H5Logger.h5BehavorLogger("H5behavior", logId, param1, param2, param3, param4, arrStr, getUniteParam4());
            } else if ("monitor".equals(type)) {
                H5Logger.h5BehavorLogger("H5behavior", logId, param1, param2, param3, param4, arrStr, getUniteParam4());
            } else {
                // The remaining types, performance, error and behaviorAuto, each get their own
                // tag: performance keeps the default, while error and behaviorAuto replace it.
                String h_tag = "H-VM";
                if ("error".equals(type)) {
                    h_tag = "H-EM";
                } else if ("behaviorAuto".equals(type)) {
                    h_tag = "HD-VM";
                }
                // Here logId becomes the action and each param moves up one slot, so arrStr lands
                // in the last data slot before the unite parameter.
                H5Logger.performanceLoggerV2(logId, param1, param2, param3, param4, arrStr, getUniteParam4(), h_tag);
            }
        }
    }

    private void remoteLog(H5Event event) {
        JSONObject params = event.getParam();
        //数量限制
        remoteLogCount++;
        // The counter grows before any validation, so rejected calls also count toward the cap.
        boolean overflow = remoteLogCount > REMOTE_LOG_LIMIT;

        // A call with neither seedId nor spmId is rejected.
        String seedId = H5Utils.getString(params, "seedId");
        String spmId = H5Utils.getString(params, "spmId");
        String bizType = H5Utils.getString(params, "bizType");
        if (TextUtils.isEmpty(seedId) && TextUtils.isEmpty(spmId)) {
            H5Log.w(TAG, "invalid seedId " + seedId);
            return;
        }

        // These three seed ids mark automatic collection. They skip the empty-params check and the
        // call cap, and they get context fields added to param4.
        boolean autoLog = "H5_PAGE_BEHAVIOR_AUTOCLICK".equals(seedId)
                || "H5_PAGE_BEHAVIOR_AUTOREPORT".equals(seedId)
                || "H5_PAGE_HASH_CHANGE".equals(seedId);
        //不是自动采点，如果参数为空不打印,
        if (!autoLog) {
            // A manual call with empty params is dropped, and once the counter passes the cap, all
            // manual calls are dropped.
            if (params == null || params.isEmpty()) {
                return;
            }
            if (overflow) {
                //限制规则只对非自动埋点生效
                return;
            }
        }

        // Any unknown or missing type becomes monitor, which executeLog sends to the H5behavior
        // path.
        String type = H5Utils.getString(params, "type");
        if (!"behavior".equals(type) && !"performance".equals(type) && !"monitorWithLocation".equals(type) && !"error".equals(type) && !"behaviorAuto".equals(type) && !"135".equals(type)) {
            type = "monitor";
        }
        H5Log.d(TAG, "remoteLog type " + type);
        String ucId = H5Utils.getString(params, "ucId");
        String param1 = H5Utils.getString(params, "param1");
        String param2 = H5Utils.getString(params, "param2");
        String param3 = H5Utils.getString(params, "param3");
        // param4 may be an object or a string; any other type adds nothing after the "from=JSAPI^"
        // prefix.
        Object param4Obj = params.get("param4");

        //生成param4
        String param4 = "";
        //为了区分logger log, 用于追踪日志发送路由
        param4 += "from=JSAPI^";
        //param4
        if (param4Obj instanceof JSONObject) {
            // Only string values are copied, each followed by "^". For example, {a:"1",b:2} gives
            // "from=JSAPI^a=1" after the trailing caret is removed.
            JSONObject obj = (JSONObject) param4Obj;
            Set<String> keys = obj.keySet();
            for (String key : keys) {
                Object value = obj.get(key);
                if (value instanceof String) {
                    param4 += key + "=" + value + "^";
                }
            }
        }

        // A string param4 is appended unchanged after the prefix.
        if (param4Obj instanceof String) {
            param4 += param4Obj;
        }

        //自动采点, 补充
        if (autoLog) {
            //补充自动采点param4
            String ref = LoggerFactory.getLogContext().getContextParam("refViewID");
            // Automatic points get a fixed clicked action, an empty ucId, and view ids, app
            // version and URL from the log context and page data.
            String action = "clicked";
            String ucid = "";//autologger上报没有ucid
            String viewId = LoggerFactory.getLogContext().getContextParam("viewID");
            String appVersion = pageData.appVersion;
            String url = pageData.pageUrl;
            param4 += "actionId=" + action + "^ucId=" + ucid + "^viewId=" + viewId + "^refviewId=" + ref + "^h5AppVersion=" + appVersion + "^url=" + url;
        }
        // Removes the single trailing caret left by the object or prefix form.
        if (param4.endsWith("^")) {
            param4 = param4.substring(0, param4.length() - 1);
        }

        // With an spmId, a live page and a tracker, the call goes to the click logger. Otherwise
        // it goes to executeLog with seedId as logId; this shifts the slots, so ucId fills param1
        // and param4 fills the arrStr slot.
        if (!TextUtils.isEmpty(spmId) && h5Page != null && TrackIntegrator.getInstance() != null) {
            H5Log.d(TAG, "h5RemoteLogClickLogger");
            H5Logger.h5RemoteLogClickLogger(null, spmId, bizType, param1, param2, param3, param4, getUniteParam4());
        } else {
            executeLog(type, seedId, ucId, param1, param2, param3, param4);
        }
    }

    /**
     * Registers every action this plugin receives. Some, such as h5PagePhysicalBack,
     * h5PageCreateWebView, h5PageRender and mtBizReport, have no branch in interceptEvent, so they
     * return false with no record.
     */
    @Override
    public void onPrepare(final H5EventFilter filter) {
        filter.addAction("h5ToolbarBack");
        filter.addAction("h5ToolbarClose");
        filter.addAction("h5ToolbarMenu");
        filter.addAction("h5ToolbarReload");
        filter.addAction("h5ToolbarMenuBt");
        filter.addAction("optionMenu");
        filter.addAction("subtitleClick");
        // Registration order has no effect on dispatch; interceptEvent matches each action by
        // string comparison alone.
        filter.addAction("h5PagePhysicalBack");
        filter.addAction("h5PageStarted");
        filter.addAction("h5PageClosed");
        filter.addAction("h5PageError");
        filter.addAction("pushWindow");
        filter.addAction("h5PageAbnormal");
        filter.addAction("H5_AL_PAY_RESULT");
        filter.addAction("H5_AL_PAY_START");
        filter.addAction(H5Plugin.CommonEvents.H5_TAOBAOSSO_TIME);
        filter.addAction(H5Plugin.CommonEvents.H5_TAOBAOSSO_RESULT);
        filter.addAction(H5Plugin.CommonEvents.H5_SHARE_RESULT);
        filter.addAction(H5Plugin.CommonEvents.H5_FAVORITES_RESULT);
        //VC性能
        filter.addAction("h5PageCreateWebView");
        //Session
        filter.addAction(H5Plugin.CommonEvents.H5_AL_SESSION_FROM_NATIVE);
        // The session, page-load and JS API actions registered here are handled by the branches of
        // the same name in interceptEvent, where such a branch exists.
        filter.addAction(H5Plugin.CommonEvents.H5_AL_SESSION_TO_NATIVE);
        filter.addAction(H5Plugin.CommonEvents.H5_AL_SESSION_ENTRY_ERROR);
        filter.addAction(H5Logger.H5_AL_SESSION_START);
        filter.addAction(H5Logger.H5_AL_SESSION_VERIFYTAR_FAIL);
        filter.addAction(H5Plugin.CommonEvents.H5_AL_SESSION_ENTRYRPC_ERROR);
        filter.addAction(H5Plugin.CommonEvents.H5_AL_SESSION_AUTOLOGIN);
        filter.addAction(H5Plugin.CommonEvents.H5_AL_SESSION_FALLBACK);
        filter.addAction(H5Logger.H5_AL_PAGE_LOAD_FAIL);
        filter.addAction(H5Logger.H5_AL_PAGE_SYNCAJAX);

        // 网络请求错误日志
        filter.addAction(H5Plugin.CommonEvents.H5_AL_NETWORK_PERFORMANCE_ERROR);
        // jsapi调用日志
        filter.addAction(H5Logger.H5_AL_JSAPI_CALL);
        // The JS API result error, the pay interception and the share result are registered
        // together here; each is matched by its own constant in interceptEvent.
        filter.addAction(H5Plugin.CommonEvents.H5_AL_JSAPI_RESULT_ERROR);
        filter.addAction(H5Plugin.CommonEvents.H5_AL_PAY_BEFORE_INTERCEPT);
        filter.addAction(H5Plugin.CommonEvents.H5_AL_SHARE_RESULT);

        //页面unpause，页面重新展现
        filter.addAction(H5Logger.H5_AL_PAGE_RESUME);

        //定位日志
        filter.addAction(H5Logger.H5_GETLOCATION_RESULT);

        // remoteLog handles single calls; remoteLogging, registered next, sends a batch given as
        // an array.
        filter.addAction(REMOTE_LOG);

        //批量执行日志，为了execute单条长日志
        filter.addAction(REMOTE_LOGGING);

        //用于long click时上报日志
        filter.addAction(H5Plugin.CommonEvents.H5_LONG_CLICK);

        //open site in browser
        filter.addAction(H5Plugin.CommonEvents.H5_OPEN_IN_BROWSER);


        //上报页面异常日志
        filter.addAction("reportH5Abnormal");
        //上报页面PERFORMANCE
        filter.addAction("monitorH5Performance");

        //apk下载开始
        filter.addAction("h5PageDownloadApk");
        //不能处理scheme
        filter.addAction("h5PageInterceptScheme");
        //查询pp
        filter.addAction("h5PageQueryPP");
        filter.addAction("h5PageQueryPPCost");
        filter.addAction("h5PageJumpPP");
        filter.addAction("h5PageJumpPPDownload");
        filter.addAction("h5PageJumpPPDownloadSuccess");
        filter.addAction("H5_DOWNLOAD_APK_RESULT");

        //文件下载
        filter.addAction("H5_FILE_DOWNLOAD");
        // h5PageRender is registered but has no branch in interceptEvent.
        filter.addAction("h5PageRender");
        filter.addAction("H5_PAGE_JSAPI_LOGIN");
        filter.addAction("H5_VC_OverLimit");

        //添加暂停、恢复，埋点
        filter.addAction("h5PagePause");
        filter.addAction("h5PageResume");

        //spm数据
        filter.addAction(REPORT_DATA);
        // mtBizReport is registered alongside reportData, but only reportData is acted on, in
        // handleEvent.
        filter.addAction(BIZ_REPORT);
        filter.addAction("H5_AL_SESSION_HTTPPROXY_FAIL");
    }


    private String getUniteParam4() {
        // Built from the current page data, the page's bizScenario and the isOfflineApp value set
        // by the latest intercepted event.
        return H5Logger.getUniteParam4(pageData, null, bizScenario, isOfflineApp);
    }

    private void endSpm() {
        // Uses the spm id when reportData supplied one. Otherwise it ends auto-behavior tracking
        // with spmUrl, which is null until a reportData call sets it.
        if (isSPM) {
            TrackIntegrator.getInstance().logPageEndWithSpmId(spmId, h5Page.getUrl(), spmBizType, null);
        } else {
            TrackIntegrator.getInstance().logAutoBehavorPageEnd(spmUrl, h5Page.getUrl(), spmBizType, null);
        }
    }

    private void startSpm() {
        // Must mirror endSpm's mode choice, so that each page start and page end are recorded by
        // the same kind of tracking.
        if (isSPM) {
            TrackIntegrator.getInstance().logPageStartWithSpmId(spmId, h5Page.getUrl());
        } else {
            TrackIntegrator.getInstance().logAutoBehavorPageStart(spmUrl, h5Page.getUrl(), false);
        }
    }
}
