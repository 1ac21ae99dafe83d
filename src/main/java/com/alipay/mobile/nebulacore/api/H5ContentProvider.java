package com.alipay.mobile.nebulacore.api;

import android.webkit.WebResourceResponse;

/**
 * Serves a session's offline resources to its pages.
 */
public interface H5ContentProvider {
    WebResourceResponse getContent(String url);

    void releaseContent();
}
