package com.alipay.mobile.nebulacore.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5AvailablePageData;
import com.alipay.mobile.h5container.api.H5Context;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageData;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.nebula.provider.H5UaProvider;
import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.view.H5TitleView;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulacore.R;
import com.alipay.mobile.nebulacore.data.H5MemData;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulacore.util.H5Utils;
import com.alipay.mobile.nebulacore.web.H5BridgePolicy;
import com.alipay.mobile.nebulacore.web.H5ScriptLoader;
import com.alipay.mobile.nebulacore.web.H5WebView;

/**
 * A page of the container on the system WebView. The script loader puts the JS bridge
 * (raw/h5_bridge) into each loaded page; its calls come to {@link #onJsCall(String)} as
 * {func, param, clientId} through window.prompt, and the answer goes back to the page by
 * evaluateJavascript (AlipayJSBridge._invokeJS). The page sends
 * its load events (h5PageStarted, h5PageFinished, h5PageError, h5PageShouldLoadUrl) to the plugins;
 * what no plugin takes (close, back, title, hiding the title bar or back button, load data) the page does itself.
 */
public class H5PageImpl extends H5CoreTarget implements H5Page {
    public static final String TAG = "H5PageImpl";

    private final Activity activity;
    private final Bundle startParams;
    private final H5Context h5Context;
    private final WebView webView;
    private final H5WebView apWebView;
    private final H5ScriptLoader scriptLoader;
    private final H5PageData pageData = new H5PageData();
    private final H5AvailablePageData availablePageData = new H5AvailablePageData();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RelativeLayout rootView;
    private H5TitleView titleView;
    private String url;
    private String title;
    private boolean exited;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public H5PageImpl(Activity activity, Bundle params) {
        this.activity = activity;
        this.startParams = params == null ? new Bundle() : params;
        this.h5Context = new H5Context(activity);
        this.h5Data = new H5MemData();
        this.url = H5Utils.getString(startParams, "url", null);
        pageData.appId = H5Utils.getString(startParams, "appId", null);
        pageData.appVersion = H5Utils.getString(startParams, "appVersion", null);
        pageData.publicId = H5Utils.getString(startParams, "publicId", null);
        pageData.referUrl = H5Utils.getString(startParams, "Referer", null);
        pageData.pageUrl = url;

        webView = new WebView(activity);
        webView.setId(R.id.h5_web_content);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        H5UaProvider uaProvider = (H5UaProvider) Nebula.getProviderManager().getProvider(H5UaProvider.class.getName());
        if (uaProvider != null) {
            settings.setUserAgentString(uaProvider.getUa(settings.getUserAgentString()));
        }
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());
        apWebView = new H5WebView(webView);
        scriptLoader = new H5ScriptLoader(this);

        // The page joins its session ("session_" + appId, else the one named in its params), which
        // hands it to the session's listeners.
        String appId = H5Utils.getString(startParams, "appId", null);
        String sessionId = !TextUtils.isEmpty(appId) ? "session_" + appId
                : H5Environment.getSessionId(h5Context, startParams);
        Nebula.getService().getSession(sessionId).addPage(this);
    }

    public Bundle getStartParams() {
        return startParams;
    }

    public Activity getActivity() {
        return activity;
    }

    public H5TitleView getH5TitleBar() {
        getRootView();
        return titleView;
    }

    /** Loads the start url; the hosting screen calls this once the page is in its session. */
    public void loadStartUrl() {
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        }
    }

    /**
     * Entry of a JS-bridge call: message {func, param, clientId}. Returns whether a plugin took
     * the call; an unknown action or a bad message is answered with an error.
     */
    public boolean onJsCall(String message) {
        JSONObject msg;
        try {
            msg = JSON.parseObject(message);
        } catch (Exception e) {
            H5Log.e(TAG, "bad bridge message " + message, e);
            return false;
        }
        if (msg == null) {
            return false;
        }
        String func = msg.getString("func");
        String clientId = msg.getString("clientId");
        JSONObject param = msg.getJSONObject("param");
        H5BridgeContextImpl context = new H5BridgeContextImpl(this, clientId);
        H5Event event = new H5Event(func, param == null ? new JSONObject() : param, this);
        event.setActivity(activity);
        event.setId(clientId);
        if (TextUtils.isEmpty(func)) {
            context.sendError(event, H5Event.Error.INVALID_PARAM);
            return false;
        }
        boolean handled = dispatchEvent(event, context);
        if (!handled) {
            context.sendError(event, H5Event.Error.NOT_FOUND);
        }
        return handled;
    }

    /** Hands a message to the page's JS bridge (on the main thread). */
    void sendToWebView(JSONObject msg) {
        final String js = "window.AlipayJSBridge&&AlipayJSBridge._invokeJS(" + JSON.toJSONString(msg.toJSONString()) + ")";
        Runnable run = new Runnable() {
            @Override
            public void run() {
                if (!exited) {
                    webView.evaluateJavascript(js, null);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            mainHandler.post(run);
        }
    }

    @Override
    public void sendEvent(String action, JSONObject param) {
        H5Event event = new H5Event(action, param, this);
        event.setActivity(activity);
        dispatchEvent(event, new H5BridgeContextImpl(this, "-1"));
    }

    @Override
    public boolean dispatchEvent(H5Event event, H5BridgeContext context) {
        if (super.dispatchEvent(event, context)) {
            return true;
        }
        return handleOwnEvent(event);
    }

    /** What the page does for an event that no plugin took. */
    private boolean handleOwnEvent(H5Event event) {
        String action = event.getAction();
        JSONObject param = event.getParam();
        if ("h5PageClose".equals(action) || "closeWebview".equals(action) || "h5ToolbarClose".equals(action)) {
            return exitPage();
        } else if ("h5ToolbarBack".equals(action) || "h5PagePhysicalBack".equals(action) || "back".equals(action)) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            return exitPage();
        } else if ("h5PageLoadData".equals(action)) {
            String baseUrl = H5Utils.getString(param, "baseUrl", null);
            // A data: base, as the error page's, carries no site's origin and is kept.
            if (baseUrl != null && !baseUrl.startsWith("data:") && !isSameOrigin(baseUrl, url)) {
                baseUrl = null;
            }
            loadDataWithBaseURL(baseUrl, H5Utils.getString(param, "data", ""),
                    H5Utils.getString(param, "mimeType", "text/html"), "utf-8", null);
            return true;
        } else if ("hideTitlebar".equals(action)) {
            View titleContainer = getRootView().findViewById(R.id.titlebar_kenel);
            if (titleContainer != null) {
                titleContainer.setVisibility(View.GONE);
            }
            return true;
        } else if ("hideBackButton".equals(action)) {
            if (titleView != null) {
                titleView.showBackButton(false);
            }
            return true;
        } else if ("setTitle".equals(action)) {
            setTitle(H5Utils.getString(param, "title", null));
            return true;
        }
        return false;
    }

    public static boolean isSameOrigin(String a, String b) {
        if (a == null || b == null) {
            return false;
        }
        Uri ua = Uri.parse(a);
        Uri ub = Uri.parse(b);
        return ua.getScheme() != null && ua.getScheme().equalsIgnoreCase(ub.getScheme())
                && ua.getHost() != null && ua.getHost().equalsIgnoreCase(ub.getHost())
                && ua.getPort() == ub.getPort();
    }

    private void setTitle(String newTitle) {
        title = newTitle;
        pageData.title = newTitle;
        if (titleView != null && newTitle != null) {
            titleView.setTitle(newTitle);
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public Bundle getParams() {
        return startParams;
    }

    @Override
    public H5Context getContext() {
        return h5Context;
    }

    @Override
    public View getContentView() {
        return webView;
    }

    /** Title bar (from the host's view provider, unless showTitleBar is false) above the web view. */
    @Override
    public ViewGroup getRootView() {
        if (rootView == null) {
            rootView = new RelativeLayout(activity);
            RelativeLayout titleContainer = new RelativeLayout(activity);
            titleContainer.setId(R.id.titlebar_kenel);
            H5ViewProvider viewProvider = (H5ViewProvider) Nebula.getProviderManager().getProvider(H5ViewProvider.class.getName());
            if (viewProvider != null && H5Utils.getBoolean(startParams, "showTitleBar", true)) {
                titleView = viewProvider.createTitleView(activity);
                if (titleView != null && titleView.getContentView() != null) {
                    titleContainer.addView(titleView.getContentView());
                    titleView.setH5Page(this);
                    if (title != null) {
                        titleView.setTitle(title);
                    }
                }
            }
            rootView.addView(titleContainer, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (webView.getParent() == null) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.addRule(RelativeLayout.BELOW, R.id.titlebar_kenel);
                rootView.addView(webView, lp);
            }
        }
        return rootView;
    }

    @Override
    public H5WebView getWebView() {
        return apWebView;
    }

    @Override
    public void loadUrl(String newUrl) {
        if (TextUtils.isEmpty(newUrl)) {
            return;
        }
        url = newUrl;
        pageData.pageUrl = newUrl;
        webView.loadUrl(newUrl);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    /** Leaves the page: the session drops it (which may end the session) and the screen closes. */
    @Override
    public boolean exitPage() {
        if (exited) {
            return false;
        }
        H5Session session = getSession();
        sendEvent("h5PageClosed", null);
        exited = true;
        if (session != null) {
            session.removePage(this);
        }
        if (activity != null && !activity.isFinishing() && activity.getClass().getName().startsWith("com.alipay.mobile.nebulacore.ui.")) {
            activity.finish();
        }
        return true;
    }

    public boolean isExited() {
        return exited;
    }

    @Override
    public H5Session getSession() {
        H5CoreNode parent = getParent();
        return parent instanceof H5Session ? (H5Session) parent : null;
    }

    @Override
    public H5PageData getPageData() {
        return pageData;
    }

    @Override
    public H5AvailablePageData getAvailablePageData() {
        return availablePageData;
    }

    @Override
    public String getShareUrl() {
        return url;
    }

    @Override
    public String getVersion() {
        return H5Utils.getString(startParams, "appVersion", null);
    }

    @Override
    public void onRelease() {
        super.onRelease();
        exited = true;
    }

    private class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String newUrl) {
            JSONObject param = new JSONObject();
            param.put("url", newUrl);
            H5Event event = new H5Event("h5PageShouldLoadUrl", param, H5PageImpl.this);
            event.setActivity(activity);
            // A plugin that takes the url (opens it natively, blocks it) stops the web view loading it.
            return H5PageImpl.super.dispatchEvent(event, new H5BridgeContextImpl(H5PageImpl.this, "-1"));
        }

        @Override
        public void onPageStarted(WebView view, String newUrl, Bitmap favicon) {
            url = newUrl;
            scriptLoader.resetBridge();
            pageData.valid();
            pageData.pageUrl = newUrl;
            availablePageData.setPageStartTime(System.currentTimeMillis());
            JSONObject param = new JSONObject();
            param.put("url", newUrl);
            sendEvent("h5PageStarted", param);
        }

        @Override
        public void onPageFinished(WebView view, String newUrl) {
            scriptLoader.loadScript();
            pageData.complete = System.currentTimeMillis();
            availablePageData.setStopLoadingTime(pageData.complete);
            availablePageData.setStopLoadingTimeWithLoc(pageData.complete);
            JSONObject param = new JSONObject();
            param.put("url", newUrl);
            param.put("title", view.getTitle());
            sendEvent("h5PageFinished", param);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            pageData.errorCode = errorCode;
            JSONObject param = new JSONObject();
            param.put("url", failingUrl);
            param.put("errorCode", errorCode);
            param.put("description", description);
            sendEvent("h5PageError", param);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            H5Session session = getSession();
            if (session instanceof H5SessionImpl && ((H5SessionImpl) session).getWebProvider() != null) {
                WebResourceResponse response = ((H5SessionImpl) session).getWebProvider().getContent(request.getUrl().toString());
                if (response != null) {
                    return response;
                }
            }
            return super.shouldInterceptRequest(view, request);
        }
    }

    private class ChromeClient extends WebChromeClient {
        /** Messages of the page's JS bridge; other prompts are the page's own. */
        @Override
        public boolean onJsPrompt(WebView view, String promptUrl, String message, String defaultValue, JsPromptResult result) {
            if (message != null && message.startsWith(H5BridgePolicy.MESSAGE_PREFIX)) {
                onJsCall(message.substring(H5BridgePolicy.MESSAGE_PREFIX.length()));
                result.confirm("");
                return true;
            }
            return super.onJsPrompt(view, promptUrl, message, defaultValue, result);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            String message = consoleMessage == null ? null : consoleMessage.message();
            if (message != null && message.startsWith(H5BridgePolicy.MESSAGE_PREFIX)) {
                onJsCall(message.substring(H5BridgePolicy.MESSAGE_PREFIX.length()));
                return true;
            }
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onReceivedTitle(WebView view, String newTitle) {
            if (H5Utils.getBoolean(startParams, "readTitle", true)) {
                setTitle(newTitle);
            }
            JSONObject param = new JSONObject();
            param.put("title", newTitle);
            sendEvent("h5PageReceivedTitle", param);
        }
    }
}
