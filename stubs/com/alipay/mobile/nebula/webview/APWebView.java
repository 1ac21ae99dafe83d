/* Stand-in for the Nebula H5 container API (outside code, no registry serves it): written from its callers. */
package com.alipay.mobile.nebula.webview;

import android.view.View;
import android.webkit.WebSettings;

/** The web view of a page, whatever engine draws it. */
public interface APWebView {
    WebSettings getSettings();

    WebViewType getType();

    void clearCache(boolean includeDiskFiles);

    String getUrl();

    void loadUrl(String url);

    View getView();
}
