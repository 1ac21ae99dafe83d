/*
 * Shows one web page in a full-window WebView with an optional title. onCreate reads the title and
 * url extras, finishes at once if the extras are missing or the url fails UiUtil.isVerifyURL, then
 * builds the UI and loads the page. initUI creates the WebView, removes built-in JavaScript
 * bridges by reflection, and configures its settings. It also installs a client that keeps http
 * and https links in the view, hands other schemes to the system, and cancels on SSL errors.
 * onDestroy detaches the view from its frame, clears the clients and destroys the WebView.
 */
package com.alipay.android.app.template;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alipay.android.app.template.util.UiUtil;
import com.alipay.android.app.util.LogUtils;
import com.alipay.android.app.util.ResUtils;

import java.lang.reflect.Method;

public class TemplateWebActivity extends Activity {
    /**
     * Extra key that holds the page address; the title comes from the "title" extra.
     */
    public static final String URL = "url";

    private WebView mWebView = null;
    private FrameLayout mFrameWebView = null;

    private String mUrl = "";
    private String mTitle = "";
    private TextView mTitltView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requested before setContentView, because a window feature must be set before content is
        // added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        try {
            Bundle bundle = getIntent().getExtras();
            // Missing extras close the activity before any layout is inflated.
            if (bundle == null) {
                finish();
                return;
            }
            mTitle = bundle.getString("title");
            mUrl = bundle.getString(URL);
        } catch (Exception e) {
            finish();
            return;
        }

        // Addresses rejected by UiUtil.isVerifyURL are never loaded.
        if (!UiUtil.isVerifyURL(mUrl)) {
            finish();
            return;
        }

        setContentView(ResUtils.getLayoutId("template_web_layout"));

        // Makes the window fill the screen with no horizontal margin.
        getWindow().getAttributes().height = LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().width = LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().horizontalMargin = 0.0F;

        if (!initUI()) {
            finish();
            return;
        }

        mWebView.loadUrl(mUrl);

    }

    @Override
    public void onBackPressed() {
        // Back closes the activity directly rather than stepping back through the WebView history.
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private boolean initUI() {
        try {
            mWebView = new WebView(this);

            // remove the built-in JavaScript bridges exposed by older WebView versions
            Method m = mWebView.getClass().getMethod("removeJavascriptInterface", new Class[] { String.class });
            if (m != null) {
                m.invoke(mWebView, "searchBoxJavaBridge_");
                m.invoke(mWebView, "accessibility");
                m.invoke(mWebView, "accessibilityTraversal");
            }
        } catch (Exception e) {
            LogUtils.printExceptionStackTrace(e);
            // If the WebView cannot be created or the bridges cannot be removed, onCreate finishes
            // the activity.
            return false;
        }

        mFrameWebView = (FrameLayout) findViewById(ResUtils.getId("template_webView_frame"));
        mFrameWebView.addView(mWebView);

        mTitltView = (TextView) findViewById(ResUtils.getId("alipay_template_tlinearLayout"));
        // An empty or missing title hides the title view.
        if (TextUtils.isEmpty(mTitle)) {
            mTitltView.setVisibility(View.GONE);
        } else {
            mTitltView.setVisibility(View.VISIBLE);
            mTitltView.setText(mTitle);
        }

        mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Password saving is off, while JavaScript and script-opened windows are on.
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.setVerticalScrollbarOverlay(true);
        // setDomStorageEnabled is called by reflection and any failure is only logged, so the page
        // still loads without DOM storage.
        if (Build.VERSION.SDK_INT >= 7) {
            try {
                Method method = mWebView.getSettings().getClass()
                        .getMethod("setDomStorageEnabled", new Class[] { Boolean.TYPE });
                if (method != null) {
                    method.invoke(mWebView.getSettings(), new Object[] { true });
                }
            } catch (Exception e) {
                LogUtils.printExceptionStackTrace(e);
            }
        }

        // webClient
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web addresses stay in this WebView; any other scheme, such as a tel: link, goes
                // to an ACTION_VIEW intent, and if no app handles it the error is only logged.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                } else {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        LogUtils.printExceptionStackTrace(e);
                    }
                }
                // true tells the WebView that this method has handled the url in both branches.
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();
            }
        });

        try {
            Method m = mWebView.getClass().getMethod("removeJavascriptInterface", new Class[] {});
            if (m != null) {
                m.invoke(mWebView, "searchBoxJavaBridge_");
            }
        } catch (Exception e) {
            LogUtils.printExceptionStackTrace(e);
        }

        return true;
    }

    @Override
    protected void onDestroy() {

        if (mFrameWebView != null) {
            // The WebView is detached from its frame before it is destroyed, so the layout no
            // longer holds it.
            mFrameWebView.removeAllViews();
            mFrameWebView = null;
        }

        if (mWebView != null) {
            mWebView.setWebViewClient(null);
            mWebView.setWebChromeClient(null);
            mWebView.setDownloadListener(null);
            mWebView.removeAllViews();
            // The clients and listener are cleared first, so no callbacks reach this activity
            // during or after destroy.
            mWebView.destroy();
            mWebView = null;
        }

        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
