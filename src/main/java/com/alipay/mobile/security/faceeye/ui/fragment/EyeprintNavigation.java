/*
 * Shows the guide page that comes before detection in a WebView, loading either a remote page from
 * the navigate-page config or a bundled asset page. onCreateView sets up the title bar and WebView
 * and reads the url, A/B version and user name from the callback's config; onResume then builds
 * the URL and loads it. NavWebViewClient and the WebView report to one shared NavHandler by
 * message. Message 1 is armed when the client is made and cleared when a page finishes, and
 * message 2 is sent on load errors. Record events mark entering and leaving the page, and the back
 * key sends response 202 through the callback.
 */
package com.alipay.mobile.security.faceeye.ui.fragment;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.android.phone.mobilecommon.verifyidentity.R;
import com.alipay.biometrics.ui.widget.TitleBar;
import com.alipay.mobile.security.bio.extservice.RecordAction;
import com.alipay.mobile.security.bio.extservice.RecordService;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.bio.utils.NetworkUtil;
import com.alipay.mobile.security.bio.utils.StringUtil;
import com.alipay.mobile.security.bio.workspace.BioFragment;
import com.alipay.mobile.security.bio.workspace.NavPageConfig;
import com.alipay.mobile.security.faceauth.widget.EyeProgressWebView;
import com.alipay.mobile.security.faceeye.workspace.EyeRemoteConfig;
import com.norriria.android.hotspot.Hack;
import com.nortenix.dex2jar0;
import com.nortenix.dex2jar2;

public class EyeprintNavigation extends EyeprintFragment
{
  BioFragment pageFragment;
  EyeProgressWebView webView;
  TitleBar titleBar;
  private EyeRemoteConfig remoteConfig;
  private NavPageConfig navPageConfig;
  private String url;
  RecordService recordService;
  private final int modeNone = 0;
  private final int modeWelcome = 1;
  private final int modeGuide = 2;
  private final int modeLoading = 3;
  private String userName = "";
  /**
   * Stays "a" when there is no callback; onResume falls back to the bundled page if the version is
   * null or empty.
   */
  String abTestVersion = "a";
  private Handler handler = new NavHandler(this);

  public EyeprintNavigation()
  {
    Class<Hack> hackClass = Hack.class;
  }

  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    this.recordService = this.bioServiceManager.getBioExtService(RecordService.class);
    if (this.recordService != null)
      this.recordService.write(RecordAction.ENTER_GUIDE_PAGE);
    View localView = paramLayoutInflater.inflate(R.layout.web_nav_pattern_component, paramViewGroup, false);
    this.webView = ((EyeProgressWebView)localView.findViewById(R.id.simple_action_nav_webView));
    this.titleBar = ((TitleBar)localView.findViewById(R.id.simple_action_nav_title));
    this.titleBar.setBackButtonListener(new BackButtonListener(this));
    // Drops these named JavaScript interfaces from the WebView, since JavaScript is enabled below.
    this.webView.removeJavascriptInterface("searchBoxJavaBridge_");
    this.webView.removeJavascriptInterface("accessibility");
    this.webView.removeJavascriptInterface("accessibilityTraversal");
    // 8 is View.GONE, and 0 further down is View.VISIBLE.
    this.titleBar.setSoundButtonVisible(8);
    // -1 is 0xFFFFFFFF, opaque white.
    this.titleBar.setBackgroundColor(-1);
    EyeProgressWebView localEyeProgressWebView = this.webView;
    WebSettings localWebSettings = localEyeProgressWebView.getSettings();
    localWebSettings.setJavaScriptEnabled(true);
    // -1 is WebSettings.LOAD_DEFAULT.
    localWebSettings.setCacheMode(-1);
    localWebSettings.setDomStorageEnabled(true);
    localWebSettings.setDatabaseEnabled(true);
    localWebSettings.setAllowFileAccess(false);
    localWebSettings.setSavePassword(false);
    localWebSettings.setSupportZoom(false);
    localWebSettings.setBuiltInZoomControls(false);
    // Building the client arms the delayed message 1 on the shared handler, so its 1.5 s starts
    // here, before onResume loads any URL.
    localEyeProgressWebView.setWebViewClient(new NavWebViewClient(this.handler));
    localEyeProgressWebView.setHandler(this.handler);
    this.pageFragment = this;
    // Without a callback the url stays null and userName stays empty.
    if (this.callBack != null)
    {
      this.remoteConfig = this.callBack.getRemoteConfig();
      // Assumes the callback's config and its navigate page are non-null.
      this.navPageConfig = this.remoteConfig.getNavigatepage();
      this.url = this.navPageConfig.getUrl();
      this.abTestVersion = this.navPageConfig.getVersion();
      this.userName = this.navPageConfig.getUserNameHidden();
      if (this.navPageConfig.isTitleVisible())
        this.titleBar.setCloseButtonVisible(0);
      else
        this.titleBar.setCloseButtonVisible(8);
    }
    return localView;
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
  }

  @Override
  public void onResume()
  {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    super.onResume();
    // The remote page needs both a version and a network; if either is missing the bundled page
    // loads instead. With both present but an empty url, nothing is loaded.
    if ((!StringUtil.isNullorEmpty(this.abTestVersion)) && (NetworkUtil.isNetworkAvailable(getActivity().getApplicationContext())))
    {
      if (!StringUtil.isNullorEmpty(this.url))
      {
        String str;
        // A '?' after the first character means the URL already has a query, so the parameters are
        // joined with '&'. "page?id=1" with version "b" becomes "page?id=1&os=android&abtest=b",
        // while "page" becomes "page?os=android&abtest=b".
        if (this.url.indexOf("?") > 0)
          str = String.format("%1$s&os=android&abtest=%2$s", this.url, this.abTestVersion);
        else
          str = String.format("%1$s?os=android&abtest=%2$s", this.url, this.abTestVersion);
        BioLog.i("url:" + str);
        this.webView.loadUrl(str);
      }
    }
    else
    {
      this.webView.loadUrl("file:///android_asset/html/nav/facewelcome.html?os=android&abtest=" + this.abTestVersion);
    }
  }

  @Override
  public final boolean handleKeyEvent(int paramInt, KeyEvent paramKeyEvent)
  {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    // 4 is KeyEvent.KEYCODE_BACK; leaving by back records the exit and reports 202 to the
    // callback.
    if (paramInt == 4)
    {
      if (this.recordService != null)
        this.recordService.write(RecordAction.EXIT_GUIDE_PAGE);
      if (this.callBack != null)
        this.callBack.sendResponse(202);
    }
    // The base returns false, so the back key is never marked consumed here.
    return super.handleKeyEvent(paramInt, paramKeyEvent);
  }

  public class NavWebViewClient extends WebViewClient
  {
    Handler handler;

    public NavWebViewClient(Handler paramHandler)
    {
      this.handler = paramHandler;
      // Dropping any pending message 1 first means only the newest client's timer stays live.
      this.handler.removeMessages(1);
      Handler localHandler = this.handler;
      Message localMessage1 = this.handler.obtainMessage(1);
      localHandler.sendMessageDelayed(localMessage1, 1500L);
      Class<Hack> hackClass = Hack.class;
    }

    @Override
    public void onPageFinished(WebView paramWebView, String paramString)
    {
      dex2jar2.b(dex2jar2.a() ? 1 : 0);
      super.onPageFinished(paramWebView, paramString);
      // After each load the escaped name is passed to the page's setUserName function. Backslashes
      // are doubled before quotes are escaped, so the backslashes added for quotes are not doubled
      // again.
      if (!StringUtil.isNullorEmpty(EyeprintNavigation.this.userName))
      {
        // keep the name inside the quoted JavaScript string literal
        String escapedName = EyeprintNavigation.this.userName.replace("\\", "\\\\").replace("'", "\\'");
        paramWebView.loadUrl(new StringBuilder("javascript:setUserName('").append(escapedName).append("')").toString());
      }
      // Clearing message 1 here means it reaches the handler only if no page has finished within
      // 1.5 s of the client's creation.
      this.handler.removeMessages(1);
    }

    @Override
    public void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap)
    {
      super.onPageStarted(paramWebView, paramString, paramBitmap);
    }

    @Override
    public void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2)
    {
      dex2jar2.b(dex2jar2.a() ? 1 : 0);
      super.onReceivedError(paramWebView, paramInt, paramString1, paramString2);
      String str = "errorCode:" + paramInt + " description:" + paramString1 + " failingUrl:" + paramString2;
      // Every load error sends message 2 to the handler.
      this.handler.sendEmptyMessage(2);
    }

    @Override
    public void onReceivedSslError(WebView paramWebView, SslErrorHandler paramSslErrorHandler, SslError paramSslError)
    {
      // Defers to the default WebViewClient handling, which cancels the load.
      super.onReceivedSslError(paramWebView, paramSslErrorHandler, paramSslError);
    }
  }
}
