/* Stand-in for the Nebula H5 container API (outside code, no registry serves it): written from its callers. */
package com.alipay.mobile.h5container.api;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.nebula.webview.APWebView;

/** One web page of the container. */
public interface H5Page extends H5CoreNode {
    String getUrl();

    String getTitle();

    Bundle getParams();

    H5Context getContext();

    /** The web content (what an embedding screen adds to its layout). */
    View getContentView();

    /** The root layout: title bar above the web content. */
    ViewGroup getRootView();

    APWebView getWebView();

    void loadUrl(String url);

    void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

    boolean exitPage();

    H5Session getSession();

    H5PageData getPageData();

    H5AvailablePageData getAvailablePageData();

    String getShareUrl();

    String getVersion();
}
