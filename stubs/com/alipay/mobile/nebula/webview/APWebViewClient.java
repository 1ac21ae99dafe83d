/* Stand-in for the Nebula H5 container API (outside code, no registry serves it): written from its callers. */
package com.alipay.mobile.nebula.webview;

/** Page-load callbacks of an APWebView. */
public interface APWebViewClient {
    boolean shouldOverrideUrlLoading(APWebView view, String url);

    void onPageStarted(APWebView view, String url);

    void onPageFinished(APWebView view, String url);

    void onReceivedError(APWebView view, int errorCode, String description, String failingUrl);
}
