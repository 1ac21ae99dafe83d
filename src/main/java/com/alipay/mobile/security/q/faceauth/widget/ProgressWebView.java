package com.alipay.mobile.security.q.faceauth.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The guide page's web view; it keeps the page's handler.
 */
public class ProgressWebView extends WebView {
    private Handler mHandler;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }
}
