/*
 * Adds abstract hooks to the service lifecycle: initialize, build an APWebView for a Context, and
 * resolve a String to a WebResourceResponse.
 */
package com.alipay.mobile.h5container.service;

import android.content.Context;
import android.webkit.WebResourceResponse;

import com.alipay.mobile.nebula.webview.APWebView;

public abstract class UcService extends IService {
    public abstract APWebView createWebView(Context context);

    public abstract WebResourceResponse getResponse(String str);

    public abstract void init();
}
