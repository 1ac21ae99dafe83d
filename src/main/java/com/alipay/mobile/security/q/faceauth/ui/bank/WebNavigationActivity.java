/*
 * Web-based start screen of the face check: it shows a guide page in a WebView and waits for that
 * page to ask for the capture. onCreate reads the request and picks a remote or bundled page from
 * the abTest property and the network state. It then installs a WebViewClient and a
 * WebChromeClient, both of which post to mMainHandler. The client arms a 1.5 second fallback to
 * the bundled page when it is created, cancels it when a page finishes, and switches to the
 * bundled page at once on a load error. A JavaScript prompt of "face_auth" launches
 * FaceDetectExtActivity; the back key broadcasts a failed response instead.
 */
package com.alipay.mobile.security.q.faceauth.ui.bank;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.mobile.security.faceauth.R;
import com.alipay.mobile.security.q.faceauth.api.AntDetectParameter;
import com.alipay.mobile.security.q.faceauth.api.AntDetectResponse;
import com.alipay.mobile.security.q.faceauth.biz.RecordServiceImpl;
import com.alipay.mobile.security.faceauth.model.RecordService;
import com.alipay.mobile.security.q.faceauth.util.FaceLog;
import com.alipay.mobile.security.q.faceauth.util.NetworkUtil;
import com.alipay.android.phone.falcon.idcard.util.StringUtil;
import com.alipay.mobile.security.q.faceauth.widget.ProgressWebView;

import java.util.Map;

/**
 * 开始页面
 */
public class WebNavigationActivity extends BaseActivity {
    /**
     * Request from the "face_req" extra; it stays null if reading the intent failed.
     */
    AntDetectParameter mAntDetectParameter;

    private LocalBroadcastManager mLocalBroadcastManager;
    private ProgressWebView mWebView;
    private RecordService mRecordService;
    private String mUniqueID;

    /**
     * Message codes for mMainHandler: start the capture, fall back to the bundled page on timeout,
     * and fall back on a load error.
     */
    private final int HANDLE_MSG_START_SAMPLE = 0;
    private final int HANDLE_MSG_LOAD_LOCAL_URL = 1;
    private final int HANDLE_MSG_LOAD__URL_FAIL = 2;

    /**
     * These defaults remain if reading the extras fails before the assignments; if the request
     * lacks the keys, Map.get sets them to null instead.
     */
    private String mUseName = "";
    private String mABTest = "a";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.q_web_nav_pattern_component);
        mWebView = (ProgressWebView) findViewById(R.id.simple_action_nav_webView);
        // Settings are applied before the first loadUrl, so the first page already runs with
        // JavaScript on.
        initWebSetting(mWebView);
        // A null request makes getExtProperty throw inside this block; the exception is logged and
        // the remaining assignments are skipped.
        try {
            mAntDetectParameter = (AntDetectParameter) getIntent().getSerializableExtra("face_req");
            mUniqueID = getIntent().getStringExtra("face_behavior_uniqueid");
            mUseName = mAntDetectParameter.getExtProperty().get("userNameHidden");
            mABTest = mAntDetectParameter.getExtProperty().get("abTest");
            Log.i("Test", "protocol:" + mAntDetectParameter.getProtocol());
            // Logs every extra property whose key and value are both non-null.
            for (final Map.Entry<String, String> entry : mAntDetectParameter.getExtProperty().entrySet()) {
                final String key = entry.getKey();
                final String value = entry.getValue();
                if (key != null && value != null) {
                    Log.i("Test", "key:" + key + " value:" + value);
                }
            }
        } catch (final Exception e) {
            FaceLog.e(e.toString());
        }
        // The bundled page is used when abTest is null or empty or when no network is available.
        // For example, with abTest "b" and a network, the remote page loads with abtest=b.
        if (StringUtil.isNullorEmpty(mABTest) || !NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            mWebView.loadUrl("file:///android_asset/html/nav/facewelcome.html?os=android&abtest=" + mABTest);
        } else {
            mWebView.loadUrl("https://facenav.example/rlmh/feceGuide.htm?os=android&abtest=" + mABTest);
        }

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());

        if (mAntDetectParameter != null) {
            mRecordService = new RecordServiceImpl(mAntDetectParameter.getExtProperty());
            if (!StringUtil.isNullorEmpty(mUniqueID)) {
                mRecordService.setUniqueID(mUniqueID);
            }
        }

        // The client is created after loadUrl has started, and its constructor starts the 1500 ms
        // fallback timer, so the timer runs from about the start of the first load.
        mWebView.setWebViewClient(new NavWebViewClient(mMainHandler));
        mWebView.setHandler(mMainHandler);
        mWebView.setWebChromeClient(new NavWebChromeClient(mMainHandler));
    }

    private void initWebSetting(final WebView webView) {
        final WebSettings webSettings = webView.getSettings();
        // JavaScript is needed for the page's prompt call and for the setUserName call injected
        // when a page finishes.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setSavePassword(false);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);

    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                FaceLog.i("KeyEvent.KEYCODE_BACK");
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The activity finishes first, then a response with result 0 is broadcast.
        super.onBackPressed();
        sendResponse(0);
    }

    /**
     * Records event 3024 when a recorder exists, then starts FaceDetectExtActivity from the
     * application context, which requires NEW_TASK. It forwards the request and unique id under
     * the keys this screen read them from, then finishes itself.
     */
    private void gotoDetectPage(final AntDetectParameter antDetectParameter) {
        if (mRecordService != null) {
            mRecordService.write(3024);
        }
        //启动页面
        final Context context = getApplicationContext();
        final Intent intent = new Intent();
        intent.setClassName(context, "com.alipay.mobile.security.q.faceauth.ui.bank.FaceDetectExtActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        final Bundle bundle = new Bundle();
        bundle.putSerializable("face_req", antDetectParameter);
        bundle.putString("face_behavior_uniqueid", mUniqueID);
        intent.putExtras(bundle);
        context.startActivity(intent);
        finish();
    }

    /**
     * Builds a response with success false, the given result and the request's tag when present,
     * and broadcasts it locally under "face_res".
     */
    public void sendResponse(final int result) {
        if (mRecordService != null) {
            mRecordService.write(3023);
        }

        final Intent intent = new Intent("android.alipay.mobile.security.faceauth");
        final AntDetectResponse res = new AntDetectResponse();
        res.setSuccess(false);
        res.setResult(result);

        if (mAntDetectParameter != null) {
            res.setTag(mAntDetectParameter.getTag());
        }

        final Bundle bundle = new Bundle();
        bundle.putSerializable("face_res", res);
        intent.putExtras(bundle);
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    /**
     * The field initialiser runs when the activity is constructed on the main thread, so the
     * handler exists before onCreate passes it to the clients, and its messages are handled on
     * that thread.
     */
    private Handler mMainHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLE_MSG_START_SAMPLE:
                    gotoDetectPage(mAntDetectParameter);
                    break;
                // Timeout fallback, reached when no page finished within 1500 ms: logs event 3027
                // with "TimeOut" and loads the bundled page with the same abtest value.
                case HANDLE_MSG_LOAD_LOCAL_URL:
                    if (mRecordService != null) {
                        mRecordService.write(3027,"TimeOut");
                    }
                    mWebView.loadUrl("file:///android_asset/html/nav/facewelcome.html?os=android&abtest=" + mABTest);
                    break;
                // Error fallback sent by onReceivedError; it loads the same bundled page as the
                // timeout.
                case HANDLE_MSG_LOAD__URL_FAIL:
                    if (mRecordService != null) {
                        mRecordService.write(3027,"Fail");
                    }
                    mWebView.loadUrl("file:///android_asset/html/nav/facewelcome.html?os=android&abtest=" + mABTest);
                    break;
            }
        }
    };

    public class NavWebViewClient extends WebViewClient {
        Handler mHandler;

        public NavWebViewClient(final Handler handler) {
            mHandler = handler;
            // Clearing first keeps at most one pending timeout when another client is built on the
            // same handler.
            mHandler.removeMessages(HANDLE_MSG_LOAD_LOCAL_URL);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(HANDLE_MSG_LOAD_LOCAL_URL), 1500);
        }

        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (mRecordService != null) {
                mRecordService.write(3026, "start:" + url);
            }
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            super.onPageFinished(view, url);
            // The user name is pushed into every finished page, remote or bundled, through the
            // page's setUserName function.
            if (!StringUtil.isNullorEmpty(mUseName)) {
                // escape the name so it stays inside the JavaScript string literal
                String escapedName = mUseName.replace("\\", "\\\\").replace("'", "\\'")
                        .replace("\n", "\\n").replace("\r", "\\r");
                view.loadUrl("javascript:setUserName('" + escapedName + "')");
            }


            if (mRecordService != null) {
                mRecordService.write(3026, "finished:"+url);
            }
            // Cancels the pending timeout; once any page finishes, the fallback no longer fires.
            mHandler.removeMessages(HANDLE_MSG_LOAD_LOCAL_URL);
        }

        @Override
        public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            String message = "errorCode:" + errorCode + " description:" + description + " failingUrl:" + failingUrl;
            if (mRecordService != null) {
                mRecordService.write(3026, message);
            }
            // Loads the bundled page right away instead of waiting for the timeout; the timeout
            // message stays queued until a page finishes.
            mHandler.sendEmptyMessage(HANDLE_MSG_LOAD__URL_FAIL);
        }
    }

    public class NavWebChromeClient extends WebChromeClient {

        Handler mHandler;

        public NavWebChromeClient(final Handler handler) {
            mHandler = handler;
        }

        @Override
        public boolean onJsPrompt(final WebView view, final String url,
                final String message, final String defaultValue,
                final JsPromptResult result) {
            FaceLog.i("message:" + message);
            // True when the message is exactly "face_auth".
            if ("face_auth".equals(message)) {
                super.onJsPrompt(view, url, message, defaultValue, result);
                // cancel answers the page's prompt without showing a dialog, and returning true
                // marks the prompt as handled; the launch is posted to the handler instead of
                // running inside this callback.
                result.cancel();
                mHandler.sendMessage(mHandler.obtainMessage(HANDLE_MSG_START_SAMPLE));
                return true;
            }

            // Any other message gets the default prompt handling.
            return super.onJsPrompt(view, url, message, defaultValue, result);

        }
    }
}
