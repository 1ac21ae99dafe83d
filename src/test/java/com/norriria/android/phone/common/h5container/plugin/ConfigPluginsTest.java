package com.norriria.android.phone.common.h5container.plugin;

import com.norriria.android.phone.common.h5container.PluginPages;
import static com.norriria.android.phone.common.h5container.PluginPages.answerTo;
import static com.norriria.android.phone.common.h5container.PluginPages.call;
import static com.norriria.android.phone.common.h5container.PluginPages.openPage;
import static com.norriria.android.phone.common.h5container.PluginPages.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.norriria.android.phone.common.service.api.AnnouncementService;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.gateway.GatewayServer;
import com.norriria.gateway.H5Handlers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Calls that read the app config the gateway serves (client switches): getMyConfig, the
 * announcement of a page (myGetNotifyOnPage and the bar shown when the page has loaded, which opens
 * its target when tapped) and the A/B
 * tests (isInTest, getSpmInfo, getExInfo).
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigPluginsTest {
    private static final String NOTICE = "[{\"onPage\":\"" + PluginPages.PAGE_URL + "\",\"text\":\"系统维护通知\","
            + "\"targetUrl\":\"mybank://h5container/index?url=https%3A%2F%2Fm.mybank.cn%2Fnotice.html\","
            + "\"startTime\":\"2000-01-01 00:00:00\"}]";

    private GatewayServer gateway;

    @Before
    public void setUp() throws Exception {
        gateway = AccountTestSupport.startGateway();
        H5Handlers.setSwitch(gateway, "h5_page_theme", "dark");
        H5Handlers.setSwitch(gateway, "yellow_notify_msg", NOTICE);
        H5Handlers.setSwitch(gateway, "abtestin_t151", "{\"buckets\":\"0\",\"buckets_length\":\"100\",\"spm\":\"a151.b1\",\"dispatch\":\"plan151\"}");
        // the app fetches its config from the gateway
        final ConfigService configService = (ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName());
        AccountTestSupport.await(() -> {
            configService.updateImmediately();
            return "dark".equals(configService.getConfig("h5_page_theme"));
        });
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    /** getMyConfig answers each asked key with its config value. */
    @Test
    public void myConfigByKeys() {
        H5PageImpl page = openPage(PluginPages.PAGE_URL);
        assertTrue(call(page, "getMyConfig", "m1", json("configKeys", JSON.parseArray("[\"h5_page_theme\",\"abtestin_t151\"]"))));
        JSONObject data = answerTo(page, "m1").getJSONObject("data");
        assertEquals("dark", data.getString("h5_page_theme"));
        assertEquals("a151.b1", JSON.parseObject(data.getString("abtestin_t151")).getString("spm"));
    }

    /**
     * A page with an announcement gets it from myGetNotifyOnPage and, once loaded, shows it in a bar
     * under the title; a page without one gets an empty answer and no bar.
     */
    @Test
    public void announcementOfPage() throws Exception {
        // the announcement service reloads on the config update
        final AnnouncementService announcements = (AnnouncementService) ServiceManager.findServiceByInterface(AnnouncementService.class.getName());
        AccountTestSupport.await(() -> announcements.getAnnouncementByScheme(PluginPages.PAGE_URL) != null);
        H5PageImpl page = openPage(PluginPages.PAGE_URL);
        assertTrue(call(page, "myGetNotifyOnPage", "n1", json("page", PluginPages.PAGE_URL)));
        JSONObject notice = answerTo(page, "n1");
        assertEquals("系统维护通知", notice.getString("text"));
        assertTrue(notice.getString("targetUrl").startsWith("mybank://h5container/"));

        WebView webView = (WebView) page.getContentView();
        shadowOf(webView).getWebViewClient().onPageFinished(webView, PluginPages.PAGE_URL);
        View bar = page.getRootView().findViewWithTag("Annouce");
        assertNotNull(bar);
        assertTrue(containsText(bar, "系统维护通知"));
        // a tap opens the announcement's target
        bar.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://m.mybank.cn/notice.html", opened.getStringExtra("url"));

        H5PageImpl other = openPage("https://m.mybank.cn/other.html");
        assertTrue(call(other, "myGetNotifyOnPage", "n2", json("page", "https://m.mybank.cn/other.html")));
        assertTrue(answerTo(other, "n2").isEmpty());
        WebView otherView = (WebView) other.getContentView();
        shadowOf(otherView).getWebViewClient().onPageFinished(otherView, "https://m.mybank.cn/other.html");
        assertNull(other.getRootView().findViewWithTag("Annouce"));
    }

    /** The A/B test of a key: in the test (all buckets), its SPM and its plan; no key is refused. */
    @Test
    public void abTestOfKey() {
        H5PageImpl page = openPage(PluginPages.PAGE_URL);
        assertTrue(call(page, "isInTest", "t1", json("key", "t151")));
        assertTrue(answerTo(page, "t1").getBooleanValue("isInTest"));
        assertTrue(call(page, "getSpmInfo", "t2", json("key", "t151")));
        assertEquals("a151.b1", answerTo(page, "t2").getString("spmInfo"));
        assertTrue(call(page, "getExInfo", "t3", json("key", "t151")));
        assertEquals("plan151", answerTo(page, "t3").getString("exInfo"));

        assertTrue(call(page, "isInTest", "t4", json("key", "t999")));
        assertEquals(Boolean.FALSE, answerTo(page, "t4").getBoolean("isInTest"));
        assertTrue(call(page, "isInTest", "t5", null));
        assertEquals(H5Event.Error.INVALID_PARAM.code(), answerTo(page, "t5").getIntValue("error"));
    }

    /** A page that reads the SPM of a key first is still in the test when it then asks isInTest. */
    @Test
    public void abTestAfterSpmInfo() {
        H5PageImpl page = openPage(PluginPages.PAGE_URL);
        assertTrue(call(page, "getSpmInfo", "s1", json("key", "t151")));
        assertEquals("a151.b1", answerTo(page, "s1").getString("spmInfo"));
        assertTrue(call(page, "isInTest", "s2", json("key", "t151")));
        assertTrue(answerTo(page, "s2").getBooleanValue("isInTest"));
    }

    private static boolean containsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (containsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
