/*
 * Adapts UC WebView callbacks to an APWebViewClient, forwarding each one with the wrapping
 * APWebView in place of the UC view that fired it. Every callback first checks that a client
 * exists, so a null client turns the adapter into a no-op. Page start and page finish share one
 * traffic snapshot, so that onPageFinished can report the traffic used since the last page start.
 * Intercepted responses come back from the client as Android responses and are rebuilt as UC
 * responses with a no-cache header.
 */
package com.alipay.mobile.nebulauc.impl;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;

import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewClient;
import com.norriria.android.hotspot.Hack;
import com.uc.webview.export.HttpAuthHandler;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;
import com.uc.webview.export.extension.UCCore;

import java.util.HashMap;
import java.util.Map;

class UCWebViewClient extends WebViewClient{
    
    /**
     * Passed to the client in every callback instead of the UC WebView that raised the event.
     */
    private APWebView mAPView;
    /**
     * May be null; every void override then does nothing, and the boolean overrides return false.
     */
    private APWebViewClient mClient;
    
    UCWebViewClient(APWebView apWebView, APWebViewClient client) {
        this.mAPView = apWebView;
        this.mClient = client;
        // Reference to the hotspot hack class
        Class<Hack> c = Hack.class;
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // False when there is no client, so the view loads the URL itself.
        return mClient != null && mClient.shouldOverrideUrlLoading(mAPView, url);
    }
    
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (mClient != null) {
            // Saves the traffic total at page start; onPageFinished subtracts it, e.g. a total of
            // 1500 at finish minus 1200 saved here reports 300.
            currentTrafficFlow = getTrafficFlow();
            mClient.onPageStarted(mAPView, url, favicon);
        }
    }
    
    @Override
    public void onPageFinished(WebView view, String url) {
        if (mClient != null) {
            // Only one snapshot is held, so a later onPageStarted replaces the start value used
            // here.
            long flow = getTrafficFlow() - currentTrafficFlow;
            mClient.onPageFinished(mAPView, url, flow);
        }
    }
    
    /**
     * Stays 0 until the first page start with a client present, in which case the reported flow is
     * the whole traffic total.
     */
    private long currentTrafficFlow;

    /**
     * Sums the two halves of the UC traffic pair, fetching the pair once for each half; any
     * Throwable, such as a null pair or a failed Long cast, yields 0.
     */
    private long getTrafficFlow(){
        long flow = 0;

        try {
            flow = (((Long)(UCCore.getTraffic().first)).longValue()) +
            (((Long)(UCCore.getTraffic().second)).longValue());
        } catch (Throwable t) {}

        return flow;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        if (mClient != null) {
            mClient.onLoadResource(mAPView,url);
        }
    }
    
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse uclWebResourceResponse = null;
        if (mClient != null) {
            android.webkit.WebResourceResponse androidWebResourceResponse = mClient.shouldInterceptRequest(mAPView, url);
            if (androidWebResourceResponse != null) {
                // Copies the MIME type, encoding and data stream into a UC response; when the
                // client returns null, this method returns null and the view loads the URL
                // normally.
                uclWebResourceResponse = new WebResourceResponse(androidWebResourceResponse.getMimeType(),
                    androidWebResourceResponse.getEncoding(), androidWebResourceResponse.getData());
                // Intercepted responses must not be cached
                Map<String,String> cachePolicyMap = new HashMap<String,String>();
                cachePolicyMap.put("Cache-Control", "no-cache");
                uclWebResourceResponse.setResponseHeaders(cachePolicyMap);
            }
        }
        
        return uclWebResourceResponse;
    }
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        WebResourceResponse uclWebResourceResponse = null;
        // A null request skips the client and returns null, so the load goes ahead without
        // interception.
        if (mClient != null && request != null) {
            // Wraps the UC request so the client's request-based overload can read it.
            UCWebResourceRequest uClWebResourceRequest = new UCWebResourceRequest(request);
            android.webkit.WebResourceResponse androidWebResourceResponse = mClient.shouldInterceptRequest(mAPView, uClWebResourceRequest);
            if (androidWebResourceResponse != null) {
                uclWebResourceResponse = new WebResourceResponse(androidWebResourceResponse.getMimeType(),
                    androidWebResourceResponse.getEncoding(), androidWebResourceResponse.getData());
                // Intercepted responses must not be cached
                Map<String,String> cachePolicyMap = new HashMap<String,String>();
                cachePolicyMap.put("Cache-Control", "no-cache");
                uclWebResourceResponse.setResponseHeaders(cachePolicyMap);
            }
        }
        return uclWebResourceResponse;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {
        if (mClient != null) {
            mClient.onReceivedError(mAPView, errorCode, description, failingUrl);
        }
    }
    
    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        if (mClient != null) {
            mClient.onFormResubmission(mAPView, dontResend, resend);
        }
    }
    
    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        if (mClient != null) {
            mClient.doUpdateVisitedHistory(mAPView, url, isReload);
        }
    }
    
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (mClient != null) {
            // Both the handler and the error are wrapped into the types the client's callback
            // takes.
            mClient.onReceivedSslError(mAPView, new UCSslErrorHandler(handler), new UCSslError(0, null, error));
        }
    }
    
    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        if (mClient != null) {
            mClient.onReceivedHttpAuthRequest(mAPView, new UCHttpAuthHandler(handler), host, realm);
        }
    }
    
    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        // False when there is no client, leaving the key event to the view.
        return mClient != null && mClient.shouldOverrideKeyEvent(mAPView, event);
    }
    
    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        if (mClient != null) {
            mClient.onUnhandledKeyEvent(mAPView, event);
        }
    }
    
    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        if (mClient != null) {
            mClient.onScaleChanged(mAPView, oldScale, newScale);
        }
    }
}
