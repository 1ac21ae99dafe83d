package com.alipay.mobile.nebulacore.web;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.WebViewType;

/**
 * The web view of a container page: the system WebView behind the APWebView interface.
 */
public class H5WebView implements APWebView {
    private final WebView webView;

    public H5WebView(WebView webView) {
        this.webView = webView;
    }

    @Override
    public WebSettings getSettings() {
        return webView.getSettings();
    }

    @Override
    public WebViewType getType() {
        return WebViewType.SYSTEM_BUILD_IN;
    }

    @Override
    public void clearCache(boolean includeDiskFiles) {
        webView.clearCache(includeDiskFiles);
    }

    @Override
    public String getUrl() {
        return webView.getUrl();
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public View getView() {
        return webView;
    }
}
