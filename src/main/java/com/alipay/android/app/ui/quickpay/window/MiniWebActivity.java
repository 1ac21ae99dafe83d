/*
 * Shows a verified URL from the intent extras in a WebView, with an optional title bar and cookie,
 * and pulls a payment result out of the loaded page. After each page finishes, a script sends the
 * document's HTML back through window.prompt; onJsPrompt looks for the result marker, stores the
 * text through Result.setH5Result and closes the activity. Links that are not http or https are
 * handed to an external ACTION_VIEW intent, and the rest reload in the same view. finish, and
 * onDestroy when the page was opened from the cashier, call notify on FlybirdWindowManager.lock,
 * which wakes one thread waiting on that monitor.
 */
package com.alipay.android.app.ui.quickpay.window;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alipay.android.app.AbsActivity;
import com.alipay.android.app.flybird.ui.FlybirdWindowManager;
import com.alipay.android.app.helper.MspConfig;
import com.alipay.android.app.pay.GlobalConstant;
import com.alipay.android.app.pay.Result;
import com.alipay.android.app.sys.GlobalContext;
import com.alipay.android.app.util.LogUtils;
import com.alipay.android.app.util.ResUtils;
import com.alipay.android.app.util.Utils;

import java.lang.reflect.Method;

public class MiniWebActivity extends AbsActivity {
    private WebView     mWebView        = null;
    private FrameLayout mFrameWebView   = null;
    /**
     * Loaded only after Utils.isVerifyURL accepts it; it is also the URL the cookie is set for.
     */
    private String      mUrl            = "";
    private ProgressBar mProgressbar    = null;
    private String      mTitle          = "";
    private TextView    mTitltView      = null;
    /**
     * Applied to mUrl only when non-empty.
     */
    private String      mCookie;
    public static final String URL     =  "url";
    /**
     * The result text is read from just after this marker up to the next "-->".
     */
    private static final  String PAY_RESULT_TAG = "sdk_result_code:";
    /**
     * When true, the user agent and render priority are changed, and onDestroy notifies the caller
     * as well as finish.
     */
    private boolean isFromMCashier = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView below, since a window feature cannot be requested once
        // content exists.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        try {
            // No extras, or any exception while reading them, closes the activity before any
            // layout is built.
            Bundle bundle = getIntent().getExtras();
            if (bundle == null) {
                finish();
                return;
            }
            mTitle = bundle.getString("title");
            mCookie = bundle.getString("cookie");
            isFromMCashier = bundle.getBoolean("from_mcashier");
            mUrl = bundle.getString(URL);
        }
        catch (Exception e) {
            finish();
            return;
        }
        // A URL that fails Utils.isVerifyURL closes the activity before GlobalContext, the layout
        // or a WebView is set up.
        if (!Utils.isVerifyURL(mUrl)) {
            finish();
            return;
        }
        // GlobalContext is initialised with the application context before the layout is looked up
        // through ResUtils.
        GlobalContext.getInstance().init(getApplicationContext(), MspConfig.create());
        setContentView(ResUtils.getLayoutId("mini_web_view"));
        Window dialogWindow = getWindow();
        // The window's attribute object is edited to fill both dimensions with no horizontal
        // margin.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height =  WindowManager.LayoutParams.FILL_PARENT;
        lp.width =  WindowManager.LayoutParams.FILL_PARENT;
        lp.horizontalMargin = 0.0f;
        if (!initUI() ) {
            // 创建 Webview 失败，这个失败只有在系统严重错误，如系统内存紧张、剩余空间不足时才会被发生。
            finish();
            return;
        }
        mWebView.loadUrl(mUrl);
    }


    @Override
    public void onBackPressed() {
        // Back closes the page instead of stepping back through WebView history.
        finish();
        return;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig); 
    }

    /**
     * 初始化UI.
     * @return - true，初始化成功； false, 初始化失败
     */
    @SuppressLint("SetJavaScriptEnabled")
    private boolean initUI() {
        try {
            // WebView construction is the only step here that makes initUI return false;
            // everything after it returns true.
            mWebView = new WebView(this);
        }
        catch (Exception e) {
            LogUtils.printExceptionStackTrace(e );
            // 创建 WebView 失败
            return false;
        }
        if (!TextUtils.isEmpty(mCookie)) {
            // A sync manager is created first, then the cookie is set for mUrl and synced so the
            // first load already carries it.
            CookieSyncManager.createInstance(this).sync();
            CookieManager.getInstance().setCookie(mUrl, mCookie);
            CookieSyncManager.getInstance().sync();
        }
        // 加载到一个导航容器，然后将其Add到Content中
        mFrameWebView = (FrameLayout)findViewById(ResUtils.getId("mini_webView_frame"));
        // The WebView is created in code and placed in the layout's frame; onDestroy later
        // detaches it from this frame.
        mFrameWebView.addView((mWebView));
        mWebView.setId(6666);
        View backView = findViewById(ResUtils.getId("title_back_layout"));
        if (backView != null) {
            backView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

        }
        mTitltView=(TextView) findViewById(ResUtils.getId("mini_web_title"));
        // An empty or null title hides both the title text and its surrounding layout.
        if(TextUtils.isEmpty(mTitle)){
            mTitltView.setVisibility(View.GONE);
            findViewById(ResUtils.getId("mini_web_title_layout")).setVisibility(View.GONE);
        }else{
            mTitltView.setVisibility(View.VISIBLE);
            mTitltView.setText(mTitle);
        }
        mProgressbar=(ProgressBar) findViewById(ResUtils.getId("mini_web_ProgressBar_loading"));
        // Progress is shown through the secondary progress value, starting at 0.
        mProgressbar.setSecondaryProgress(0);

        mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.setVerticalScrollbarOverlay(true);

        if (isFromMCashier) {
            WebSettings webSettings = mWebView.getSettings();
            String oldUserAgent = webSettings.getUserAgentString();
            // Keeps the text before the first "(" and appends the SDK user agent, so "Mozilla/5.0
            // (Linux; ...)" becomes "Mozilla/5.0 " followed by the SDK string; without a "(" the
            // agent is left as is and render priority is not raised.
            if (!TextUtils.isEmpty(oldUserAgent) && oldUserAgent.indexOf("(") != -1) {
                webSettings.setUserAgentString(oldUserAgent.substring(0, oldUserAgent.indexOf("("))
                                               + MspConfig.create().getSdkUserAgent(getApplicationContext()));
                webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);//提高js执行优先级
            }
        }
        if (android.os.Build.VERSION.SDK_INT >= 7) {
            try {
                // setDomStorageEnabled is looked up and invoked by reflection; if the lookup or
                // call fails, the failure is only logged and loading goes on.
                Method dom = mWebView.getSettings().getClass().getMethod("setDomStorageEnabled", new Class[]{boolean.class});
                if (dom != null) {
                    dom.invoke(mWebView.getSettings(), new Object[] {true});
                }
            }
            catch (Exception e) {
                LogUtils.printExceptionStackTrace(e );
            }
        }
        //2. chrome
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            /**
             * 加载进度
             */
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; shouldOverrideUrlLoading shows it again for the next
                // http or https load.
                mProgressbar.setSecondaryProgress(newProgress);
                if (newProgress == 100) {
                    mProgressbar.setVisibility(View.GONE);
                }
            }
            @Override
            /**
             * 3)
             * 除true.false外，还可以在结果中加字符串，该结果可在HTML的js中通过函数.value读取
                3.通过Prompt拦截，在HTML中用prompt（）函数，是唯一可在webVIew中用来返回字符串的函数
             */
            public boolean onJsPrompt(WebView view, String url, final String message,
                                      String defaultValue, JsPromptResult result) {
                // Only a prompt from a verified URL whose message starts with "<head>" and
                // contains the marker is read; for a message containing "sdk_result_code: X -->",
                // start points at the marker, 16 characters are skipped, and the trimmed text " X
                // " gives "X".
                if (Utils.isVerifyURL(url) && message.startsWith("<head>") && message.contains(PAY_RESULT_TAG)) {
                    int start = message.indexOf(PAY_RESULT_TAG);
                    int end = message.indexOf("-->",start);
                    Result.setH5Result(message.substring(start + PAY_RESULT_TAG.length(), end).trim());
                    Runnable dailog = new Runnable() {
                        @Override
                        public void run() {
                            finish();

                        }
                    };
                    // Closing the activity also runs notifyCaller through finish.
                    runOnUiThread(dailog);
                }
                // Every prompt is cancelled and reported as handled, so no dialog appears, whether
                // or not a result was found.
                result.cancel();
                return true;
            }
        }
                );
        // 管理页面上的事件---外部
        mWebView.setWebViewClient(new WebViewClient() {
                @Override
                /**
                 * 非 http/https 的URL通过外部Intent打开，其余由WebView加载
                 * 根据返回值：false，Webview自己处理url
                             true，主程序处理url
                 */
                public boolean shouldOverrideUrlLoading(WebView webview, String url) {
                    // Always returns true, so the WebView never loads a URL by itself; http and
                    // https pages are reloaded here with the bar shown again, and any other scheme
                    // goes to an external app, where a missing handler is only logged and the page
                    // stays.
                    if(!url.startsWith("http://")&&!url.startsWith("https://")){
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        try {
                            startActivity(intent);
                        }
                        catch (ActivityNotFoundException e) {
                            LogUtils.printExceptionStackTrace(e);
                        }
                    }else{
                        mProgressbar.setVisibility(View.VISIBLE);
                        webview.loadUrl(url);
                    }
                    return true;
                }

                @Override
                public void onLoadResource(WebView view, String url) {
                    super.onLoadResource(view, url);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    /**
                     * 2.java 调用HTML的js代码
                        a)将具体的js代码定义成字符串，通过webview。loadurl（字符串）调用
                        b)使用js的window.prompt函数，这样可得到返回值
                     */
                    view.loadUrl("javascript:window.prompt('<head>'"
                                 + "+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                }


                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }
                
                @Override
                public void onReceivedSslError(WebView view,SslErrorHandler handler, SslError error) {
                    // Only in DEBUG builds does the default handling decide; otherwise the request
                    // is cancelled and the page does not load over the failing connection.
                    if(GlobalConstant.DEBUG){
                        super.onReceivedSslError(view, handler, error);
                        return;
                    }
                    handler.cancel();
                }
            });

        //delete the risk javascript interface
        try {
            // Called by reflection so a platform without removeJavascriptInterface only logs the
            // failure instead of stopping setup.
            Method m = mWebView.getClass().getMethod("removeJavascriptInterface", String.class);
            if (m != null) {
                m.invoke(mWebView, "searchBoxJavaBridge_");
            }
        }
        catch (Exception e) {
            LogUtils.printExceptionStackTrace(e );
        }
        return true;
    }



    @Override
    protected void onDestroy() {
        // The view is removed from its frame and its clients cleared before destroy, so no page
        // callback reaches this activity afterwards.
        if (mFrameWebView != null) {
            mFrameWebView.removeAllViews();
            mFrameWebView = null;
        }
        if (mWebView != null) {
            mWebView.setWebViewClient(null);
            mWebView.setWebChromeClient(null);
            mWebView.setDownloadListener(null);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        if(isFromMCashier){
            // Cashier callers are notified here as well as in finish; a notify with no waiting
            // thread has no effect.
            notifyCaller();
        }
        super.onDestroy();
    }
    /* (non-Javadoc)
     * @see com.alipay.android.app.AbsActivity#finish()
     */
    @Override
    public void finish() {
        // The caller is woken before the activity itself finishes.
        notifyCaller();
        super.finish();
    }

    private void notifyCaller() {
        Object obj = FlybirdWindowManager.lock;
        // Object.notify requires holding the lock's monitor, so the call sits inside synchronized;
        // it wakes at most one waiting thread.
        synchronized (obj) {
            try {
                LogUtils.w(" MiniWebActivity notify caller");
                obj.notify();
            }
            catch (Exception e) {
                LogUtils.printExceptionStackTrace(e);
            }
        }      
    }
}
