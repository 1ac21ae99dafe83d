/*
 * Shows a guide page in a WebView before face detection and reports how the user leaves it.
 * onCreate reads an app description as JSON from an intent extra, takes the page url, A/B version
 * and user name from its protocol config, and loads either that url or a bundled asset page. Each
 * page then gets the os and abtest query parameters. Page start, finish and errors are written to
 * a RecordService. A "face_auth" JavaScript prompt and the load timeout are passed as messages to
 * the handler made in the constructor. A local autoclose broadcast finishes the activity, and back
 * press broadcasts result 202.
 */
package com.alipay.mobile.security.faceauth.ui.bank;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilecommon.verifyidentity.R;
import com.alipay.mobile.security.bio.api.BioResponse;
import com.alipay.mobile.security.bio.service.BioAppDescription;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.bio.utils.NetworkUtil;
import com.alipay.mobile.security.bio.utils.SignHelper;
import com.alipay.mobile.security.bio.utils.StringUtil;
import com.alipay.mobile.security.bio.workspace.ProtocolConfig;
import com.alipay.mobile.security.faceauth.api.AntDetectParameter;
import com.alipay.mobile.security.faceauth.biz.RecordFactory;
import com.alipay.mobile.security.faceauth.model.RecordService;
import com.alipay.mobile.security.q.faceauth.util.FaceLog;
import com.alipay.mobile.security.faceauth.widget.TitleBar;
import com.alipay.mobile.verifyidentity.log.VerifyLogCat;
import com.alipay.mobile.verifyidentity.module.MicroModule;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

public class WebNavigationActivity extends BaseActivity {

    /**
     * Built in code in onCreate and added to the layout container, rather than inflated from the
     * layout.
     */
    WebView webView;
    /**
     * Sent as the abtest query value. The navigate page config replaces it; a null or empty result
     * makes onCreate load the bundled page instead.
     */
    String version = "a";
    protected BioAppDescription mBioAppDescription;

    /**
     * Parsed from the description's cfg string; null when parsing fails, which leaves url unset.
     */
    private ProtocolConfig protocolConfig;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Registered in onCreate and unregistered in onDestroy on the same LocalBroadcastManager.
     */
    private SampleBroadCastReceiver receiver;
    private String url;
    private LinearLayout container;
    /**
     * Message code the chrome client sends when the page prompts "face_auth"; it shares the value
     * 0 with stateInit.
     */
    private static final int ZOLOZ_FACE_AUTH = 0;
    private final int stateInit = 0;
    /**
     * Sent 3000 ms after the web client is built and removed in onPageFinished, so it only arrives
     * if no page finishes in time.
     */
    private final int stateLoaded = 1;
    /**
     * Sent at once from onReceivedError.
     */
    private final int stateFailed = 2;
    private Handler handler;
    /**
     * Empty by default, so no name is injected into the page unless the navigate page config sets
     * one.
     */
    private String userName = "";
    private TitleBar titleBar;
    private String tag;
    protected RecordService mRecordService;
    AntDetectParameter mAntDetectParameter;

    /**
     * Registered only for the autoclose action, so any broadcast it gets closes the activity.
     */
    public class SampleBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    /**
     * The handler exists before onCreate runs, so both web clients built at the end of onCreate
     * can share it.
     */
    public WebNavigationActivity() {
        handler = new NavMessageHandler(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the layout fails to inflate, each diagnostic below runs in its own try so one failure
        // does not skip the rest, and the original error is then rethrown.
        try {
            setContentView(R.layout.web_nav_pattern_component_t);
        } catch (Exception e) {
            try {
                Resources resources = getResources();
                AssetManager assetManager = resources.getAssets();
                // 通过getAssignedPackageIdentifiers获取资源所有的id及名字
                Method method = assetManager.getClass().getDeclaredMethod("getAssignedPackageIdentifiers");
                // Values are package names keyed by package id, read through a hidden AssetManager
                // method by reflection.
                SparseArray array = (SparseArray)method.invoke(assetManager);
                for (int i=0; i<array.size(); i++) {
                    VerifyLogCat.i("ChromeResource", "name:" + (String)array.valueAt(i) + " id:" + array.keyAt(i) );
                }
            } catch (Throwable throwable) {
                VerifyLogCat.w("ChromeResource", "print resource error", throwable);
            }

            try {
                // 使用反射特性获取当前使用的WebViewProvider，
                Class<?> factoryClass = Class.forName("android.webkit.WebViewFactory");
                Method method = factoryClass.getDeclaredMethod("getWebViewPackageName");
                String providerPackageName = (String) method.invoke(null);
                VerifyLogCat.i("ChromeResource", "WebViewFactory getWebViewPackageName:" + providerPackageName);
            } catch (Throwable throwable) {
                VerifyLogCat.w("ChromeResource", "WebViewFactory reflect error", throwable);
            }

            try {
                // 使用反射特性获取当前使用的WebViewProvider，
                Class<?> factoryClass = Class.forName("android.webkit.WebViewFactory");
                Method method = factoryClass.getDeclaredMethod("getLoadedPackageInfo");
                PackageInfo packageInfo = (PackageInfo) method.invoke(null);
                VerifyLogCat.i("ChromeResource", "WebViewFactory getLoadedPackageInfo:" + (packageInfo == null ? null : packageInfo.packageName));
            } catch (Throwable throwable) {
                VerifyLogCat.w("ChromeResource", "WebViewFactory reflect error", throwable);
            }

            // Logs the system WebView package name as seen by the context's getOldResources and by
            // its current resources; getIdentifier returning 0 means the name is absent, so
            // nothing is logged.
            try {
                Context context = mModule.getMicroModuleContext().getContext().getApplicationContext();
                Resources oldResources = (Resources) context.getClass().getDeclaredMethod("getOldResources").invoke(context);
                try {
                    int resId = oldResources.getIdentifier("android:string/config_webViewPackageName", "string", "android");
                    if (resId != 0) {
                        VerifyLogCat.d("ChromeResource", "oldResources packageName: "  + oldResources.getString(resId));
                    }
                } catch (Throwable throwable) {
                    VerifyLogCat.w("ChromeResource", "oldResources reflect error", throwable);
                }

                Resources newResources = context.getResources();
                try {
                    int resId = newResources.getIdentifier("android:string/config_webViewPackageName", "string", "android");
                    if (resId != 0) {
                        VerifyLogCat.d("ChromeResource", "newResources packageName: " + newResources.getString(resId));
                    }
                } catch (Throwable throwable) {
                    VerifyLogCat.w("ChromeResource", "newResources reflect error", throwable);
                }
            } catch (Throwable throwable) {
                VerifyLogCat.w("ChromeResource", "print two res packageName error", throwable);
            }
            // Only e.toString() is kept, so the new exception has no cause attached.
            throw new RuntimeException(e.toString());
        }

        titleBar = findViewById(R.id.simple_action_capturerect_title);
        if (titleBar != null) {
            // The sound button is hidden on this page.
            titleBar.setSoundButton(View.GONE);
        }
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT);
        webView = new WebView(this);
        webView.setLayoutParams(params);
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(false);

        // disable the unused api of the webview that may incur security issue
        webSettings.setSavePassword(false);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);

        titleBar.setBackgroundColor(Color.WHITE);
        // Removes these named JavaScript bridges from the WebView so pages cannot call them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        container = findViewById(R.id.simple_action_container);
        container.addView(webView);

        // Parsed a first time outside the try; bizInfo supplies the tag and the bis token used
        // further down.
        String cfg = getIntent().getCharSequenceExtra("com.alipay.mobile.security.bio.action.intent.app").toString();
        BioAppDescription bizInfo = JSON.parseObject(cfg, BioAppDescription.class);

        // A failure anywhere here is only logged, leaving version "a" and url null, which leads to
        // the bundled page.
        try {
            mAntDetectParameter = new AntDetectParameter();
            String appDescription = getIntent().getCharSequenceExtra("com.alipay.mobile.security.bio.action.intent.app").toString();
            mBioAppDescription = JSON.parseObject(appDescription, BioAppDescription.class);
            protocolConfig = JSON.parseObject(mBioAppDescription.getCfg(), ProtocolConfig.class);

            if (mBioAppDescription != null) {
                // Copies each extProperty pair into the detect parameter, casting every value to
                // String.
                Iterator keys = mBioAppDescription.getExtProperty().keySet().iterator();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    mAntDetectParameter.addExtProperty(key, (String) mBioAppDescription.getExtProperty().get(key));
                }
            }
            tag = bizInfo.getTag();
            //prepare page url
            if (protocolConfig != null && protocolConfig.getNavigatepage()!= null) {
                userName = protocolConfig.getNavigatepage().getUserNameHidden();
                version = protocolConfig.getNavigatepage().getVersion();
                url = protocolConfig.getNavigatepage().getUrl();
            }

            String log = "protocol:" + mAntDetectParameter.getProtocol();
            Iterator<Map.Entry<String,String>> iter = mAntDetectParameter.getExtProperty().entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry<String, String>) iter.next();
                Object key = entry.getKey();
                Object val = entry.getValue();
                if (key != null && val != null) {
                    log = "key:" + key + " value:" + val;
                }
            }
        } catch (Exception e) {
            FaceLog.e(e.toString());

        }

        // The bundled page is used when the version or url is empty or there is no network. For
        // example, a null version yields "...facewelcome.html?os=android&abtest=null", and an
        // empty one ends in "abtest=".
        if (StringUtil.isNullorEmpty(version) || !NetworkUtil.isNetworkAvailable(getApplicationContext())
                || StringUtil.isNullorEmpty(url)) {
            String defaultUrl = "file:///android_asset/html/nav/facewelcome.html";
            defaultUrl += "?os=android&abtest=" + version;
            webView.loadUrl(defaultUrl);
        } else {
            if (!StringUtil.isNullorEmpty(url)) {
                // Adds '&' when the url already has a query and '?' otherwise. For example, url
                // "page?x=1" with version "b" becomes "page?x=1&os=android&abtest=b".
                if (url.indexOf("?") > 0) {
                    url = String.format("%1$s&os=android&abtest=%2$s", url, version);
                } else {
                    url = String.format("%1$s?os=android&abtest=%2$s", url, version);
                }
                BioLog.i("url:" + url);
                webView.loadUrl(url);
            }
        }

        // Taken from the application context; sendResponse broadcasts on this same manager, so the
        // callback stays inside the app process.
        localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        receiver = new SampleBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alipay.mobile.security.bio.autoclose");
        localBroadcastManager.registerReceiver(receiver, filter);

        if(mAntDetectParameter!=null){
            // The bis token is stored as its MD5 hash, not as plain text, in the properties the
            // record service is built from.
            mAntDetectParameter.addExtProperty("bis_token", SignHelper.MD5(bizInfo.getBistoken()));

            // Built from every ext property copied above, plus the hashed token.
            mRecordService = new RecordFactory.Builder().setParam(mAntDetectParameter.getExtProperty()).create();

            if (!StringUtil.isNullorEmpty(tag)) {
                // The tag becomes the record service's unique id when present.
                mRecordService.setUniqueID(tag);
            }
        }

        //record
        mRecordService.write(3029);

        // The clients are attached after loadUrl has been called. Building NavWebViewClient starts
        // the 3000 ms load timeout.
        webView.setWebViewClient(new NavWebViewClient(handler));

        webView.setWebChromeClient(new NavWebChromeClient(handler));
    }


    /**
     * Turns a JavaScript prompt into a native handler message instead of a dialog.
     */
    public class NavWebChromeClient extends WebChromeClient {

        Handler handler;

        public NavWebChromeClient(Handler handler) {
            this.handler = handler;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {

            FaceLog.i("message:"+message);

            // Cancelling the result gives the page a null prompt answer. Returning true at the end
            // tells the WebView the prompt is handled, so no dialog is shown.
            if ("face_auth".equals(message)) {
                super.onJsPrompt(view, url, message, defaultValue, result);
                result.cancel();
                handler.sendMessage(handler.obtainMessage(ZOLOZ_FACE_AUTH));
            } else {
                // Any other prompt gets the default WebView behaviour.
                return super.onJsPrompt(view, url, message, defaultValue,
                        result);
            }

            return true;
        }
    }


    /**
     * Writes each page event to the record service and drives the load timeout and failure
     * messages.
     */
    public class NavWebViewClient extends WebViewClient {

        Handler handler;

        public NavWebViewClient(Handler handler) {
            this.handler = handler;
            // Removing first leaves at most one timeout pending on the shared handler.
            handler.removeMessages(stateLoaded);
            handler.sendMessageDelayed(handler.obtainMessage(stateLoaded), 3000);
        }

        @Override
        public void onPageStarted(WebView view, String url,
                                  Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            if(mRecordService!=null){
                mRecordService.write(3026, "start:"+url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Sets the user name in the page by calling its setUserName function from a
            // javascript: url after each page finish.
            if (!StringUtil.isNullorEmpty(userName)) {
                // escape so the name stays inside the JS string literal
                String escapedName = userName.replace("\\", "\\\\").replace("'", "\\'");
                view.loadUrl("javascript:setUserName('" + escapedName + "')");
            }

            if(mRecordService!=null){
                mRecordService.write(3026, "finished:"+url);
            }

            // The page finished, so the pending timeout message is cancelled.
            handler.removeMessages(stateLoaded);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            String error = "errorCode:" + errorCode + " description:" + description + " failingUrl:" + failingUrl;
            if(mRecordService!=null){
                mRecordService.write(3026, error);
            }

            // The pending stateLoaded timeout is not removed here, so it can still arrive after
            // this message.
            handler.sendEmptyMessage(stateFailed);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if(mRecordService!=null && error!=null){
                mRecordService.write(3026,"error:" + error.toString() );
            }
            super.onReceivedSslError(view, handler, error);
        }
    }


    /**
     * Only logs the back key and leaves handling to the default, which leads to onBackPressed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                FaceLog.i("KeyEvent.KEYCODE_BACK");
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The super call starts finishing the activity; the cancel response is broadcast
        // afterwards on the local manager.
        super.onBackPressed();
        sendResponse(202);  //用户取消引导页
    }

    /**
     * Records the step, then starts FaceSampleActivity with the description serialized back to
     * JSON under the same extra key, and closes this page.
     */
    protected void gotoDetectPage(AntDetectParameter antDetectParameter) {
        mRecordService.write(3024);
        Intent i = new Intent();
        Context context = getApplicationContext();
        i.setClassName(context, "com.alipay.mobile.security.faceauth.ui.uniform.FaceSampleActivity");
        // NEW_TASK is the flag Android requires when an activity is started from a non-activity
        // context such as the application context used here.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtra("com.alipay.mobile.security.bio.action.intent.app", JSON.toJSONString(mBioAppDescription));
        // With no module, an empty MockModuleImpl is created so the start call still has a module
        // to pass.
        if (mModule == null) {
            mModule = new MockModuleImpl();
        }
        mModule.getMicroModuleContext().startActivity(mModule, i);
        finish();
    }

    /**
     * A MicroModule whose lifecycle methods do nothing; it is used only as the module argument
     * when starting the detect page.
     */
    private class MockModuleImpl extends MicroModule {

        @Override
        protected void onCreate(String x, String y, String z, Bundle bundle) {
        }

        @Override
        protected void onStart() {

        }

        @Override
        protected void onDestroy() {

        }
    }

    /**
     * Writes the record events and then broadcasts the result with the description's tag and an
     * empty message. Nothing is broadcast when the description failed to parse.
     */
    public void sendResponse(int result) {
        mRecordService.write(3030);
        if (mRecordService != null) {
            mRecordService.write(3023);
        }

        if (mBioAppDescription != null) {
            sendResponse(mBioAppDescription.getTag(), result, "");
        }
    }

    /**
     * The callback always reports success false; the result code carries the outcome. The response
     * is sent as JSON under the rev extra key with the callback action.
     */
    public void sendResponse(String tag, int result, String message) {

        Intent i = new Intent("com.alipay.mobile.security.bio.action.callback");

        BioResponse bioResponse = new BioResponse();
        bioResponse.setSuccess(false);
        bioResponse.setResult(result);
        bioResponse.setResultMessage(message);
        bioResponse.setTag(tag);

        Bundle bundle = new Bundle();
        bundle.putString("com.alipay.mobile.security.bio.action.intent.rev", JSON.toJSONString(bioResponse));
        i.putExtras(bundle);
        localBroadcastManager.sendBroadcast(i);
    }

    @Override
    protected void onDestroy() {
        // The null checks cover a destroy that happens before onCreate reached the registration.
        if (localBroadcastManager != null && receiver != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
        mRecordService.write(3030);
        super.onDestroy();
    }
}
