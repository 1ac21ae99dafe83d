package com.norriria.android.phone.common.h5container.plugin;

import com.norriria.android.phone.common.h5container.PluginPages;
import static com.norriria.android.phone.common.h5container.PluginPages.call;
import static com.norriria.android.phone.common.h5container.PluginPages.openPage;
import static com.norriria.android.phone.common.h5container.PluginPages.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.norriria.android.phone.common.h5container.R;
import com.norriria.android.phone.customer.account.AccountTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * What a page may load (h5PageShouldLoadUrl, asked by the web view for each link): whitelisted web
 * pages load, others get the error page, mybank:// links open through Nav (after sign-in when
 * needLogin), other schemes go to an outside app.
 */
@RunWith(RobolectricTestRunner.class)
public class PagePluginTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Asks the page's web view client, as the web view does when a link is followed. */
    private static boolean follow(H5PageImpl page, String url) {
        WebView webView = (WebView) page.getContentView();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        return client.shouldOverrideUrlLoading(webView, url);
    }

    /** Web and file loads: whitelist, error page in place of a foreign site, local files only from assets. */
    @Test
    public void webAndFileLoads() {
        H5PageImpl page = openPage(PluginPages.PAGE_URL);
        ShadowWebView webView = shadowOf((WebView) page.getContentView());
        assertFalse(follow(page, "https://m.mybank.cn/page/next.html"));
        assertFalse(follow(page, "about:blank"));
        assertNull(webView.getLastLoadDataWithBaseURL());

        assertTrue(follow(page, "https://www.example.com/phish.html"));
        ShadowWebView.LoadDataWithBaseURL error = webView.getLastLoadDataWithBaseURL();
        assertNotNull(error);
        assertTrue(error.data.contains(app.getString(R.string.error_page)));

        assertFalse(follow(page, "file:///android_asset/html/index.html"));
        assertTrue(follow(page, "file:///data/data/com.norriria.android.phone/shared_prefs/a.xml"));
        assertTrue(follow(page, "javascript:void(0)"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * The page's web view carries the client's user agent (UA provider); a load error is written to
     * the monitor log with the failing url and code.
     */
    @Test
    public void userAgentAndLoadErrorLog() {
        H5PageImpl page = openPage(PluginPages.PAGE_URL);
        WebView webView = (WebView) page.getContentView();
        assertTrue(webView.getSettings().getUserAgentString().contains(" MYBankClient/"));

        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "host lookup", "https://m.mybank.cn/broken151.html");
        assertTrue(call(page, "uploadLog", "u1", json("logCategory", "exception")));
        String log = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (sent.getComponent() != null && sent.getComponent().getClassName().endsWith(".LogUploadReceiver")) {
                log = sent.getStringExtra("content");
            }
        }
        assertNotNull(log);
        assertTrue(log, log.contains("[load js content fail] url:https://m.mybank.cn/broken151.html errcode:-2"));
    }

    /** A mybank:// link opens its screen through Nav and is not loaded by the web view. */
    @Test
    public void mybankLinkOpensThroughNav() {
        H5PageImpl page = openPage(PluginPages.PAGE_URL);
        assertTrue(follow(page, "mybank://h5container/index?url=" + Uri.encode("https://m.mybank.cn/b.html")));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://m.mybank.cn/b.html", started.getStringExtra("url"));
    }

    /** With needLogin=true a signed-out user gets the login screen first; the link opens once signed in. */
    @Test
    public void needLoginLinkWaitsForSignIn() {
        H5PageImpl page = openPage(PluginPages.PAGE_URL);
        assertTrue(follow(page, "mybank://h5container/index?needLogin=true&url=" + Uri.encode("https://m.mybank.cn/c.html")));
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals("mybank://login/account", login.getDataString());
        assertNull(shadowOf(app).getNextStartedActivity());

        Bundle bundle = new Bundle();
        bundle.putString("sessionId", "S-131");
        bundle.putString("roleId", "R131");
        bundle.putString("accountType", "ACCOUNT_TYPE_PERSON");
        AccountTestSupport.loginService().doCallback(bundle);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://m.mybank.cn/c.html", started.getStringExtra("url"));
    }

    /** Other schemes go to an outside app as browsable links; a component named in an intent: link is dropped. */
    @Test
    public void otherSchemesGoToOutsideApp() {
        H5PageImpl page = openPage(PluginPages.PAGE_URL);
        assertTrue(follow(page, "tel:10086"));
        Intent tel = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tel.getAction());
        assertEquals("tel:10086", tel.getDataString());
        assertTrue(tel.hasCategory(Intent.CATEGORY_BROWSABLE));

        assertTrue(follow(page, "intent://open#Intent;scheme=other;component=com.other.app/.Secret;end"));
        Intent other = shadowOf(app).getNextStartedActivity();
        assertNull(other.getComponent());
        assertTrue(other.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals("other://open", other.getDataString());
    }
}
