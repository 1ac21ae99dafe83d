package com.norriria.android.phone.common.h5container.plugin;

import com.norriria.android.phone.common.h5container.PluginPages;
import static com.norriria.android.phone.common.h5container.PluginPages.answerTo;
import static com.norriria.android.phone.common.h5container.PluginPages.call;
import static com.norriria.android.phone.common.h5container.PluginPages.openPage;
import static com.norriria.android.phone.common.h5container.PluginPages.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.alipay.mobile.nebulacore.ui.H5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The container's own calls: data shared by every page of the app (set/get/removeSharedData) and
 * the session calls exitSession, popTo, show/hideFavorites.
 */
@RunWith(RobolectricTestRunner.class)
public class CorePluginsTest {

    private static H5PageImpl push(H5PageImpl page, String url) {
        assertTrue(call(page, "pushWindow", "push-" + url, json("url", url)));
        Intent pushed = shadowOf(page.getActivity()).getNextStartedActivity();
        return (H5PageImpl) Robolectric.buildActivity(H5Activity.class, pushed).setup().get().getH5Page();
    }

    /** Data one page sets is read by another page; removed keys read as null. */
    @Test
    public void sharedDataAcrossPages() {
        H5PageImpl first = openPage(PluginPages.PAGE_URL);
        assertTrue(call(first, "setSharedData", "d1", json("data", json("orderNo", "O161", "step", "2"))));
        H5PageImpl second = openPage("https://m.mybank.cn/other.html");
        assertTrue(call(second, "getSharedData", "d2", json("keys", JSON.parseArray("[\"orderNo\",\"step\"]"))));
        JSONObject data = answerTo(second, "d2").getJSONObject("data");
        assertEquals("O161", data.getString("orderNo"));
        assertEquals("2", data.getString("step"));

        assertTrue(call(second, "removeSharedData", "d3", json("keys", JSON.parseArray("[\"orderNo\"]"))));
        assertTrue(call(first, "getSharedData", "d4", json("keys", JSON.parseArray("[\"orderNo\",\"step\"]"))));
        data = answerTo(first, "d4").getJSONObject("data");
        assertNull(data.getString("orderNo"));
        assertEquals("2", data.getString("step"));
    }

    /** popTo closes the pages above the one named by index or url; an unknown target answers error 10. */
    @Test
    public void popToClosesPagesAbove() {
        H5PageImpl first = openPage(PluginPages.PAGE_URL);
        H5PageImpl second = push(first, "second.html");
        H5PageImpl third = push(second, "third.html");
        H5Session session = first.getSession();
        assertEquals(3, session.getPages().size());

        assertTrue(call(third, "popTo", "p1", json("url", "https://m.mybank.cn/page/nowhere.html")));
        assertEquals("10", answerTo(third, "p1").getString("error"));
        assertEquals(3, session.getPages().size());

        assertTrue(call(third, "popTo", "p2", json("url", PluginPages.PAGE_URL)));
        assertTrue(second.isExited());
        assertTrue(third.isExited());
        assertFalse(first.isExited());
        assertEquals(1, session.getPages().size());
    }

    /** exitSession closes every page of the session; show/hideFavorites are taken without an answer. */
    @Test
    public void exitSessionClosesAllPages() {
        H5PageImpl first = openPage(PluginPages.PAGE_URL);
        H5PageImpl second = push(first, "second.html");
        H5Session session = first.getSession();
        assertTrue(call(second, "showFavorites", "f1", null));
        assertTrue(call(second, "hideFavorites", "f2", null));
        assertNull(answerTo(second, "f2"));

        assertTrue(call(second, "exitSession", "x1", null));
        assertTrue(first.isExited());
        assertTrue(second.isExited());
        assertFalse(Nebula.getService().getSessions().contains(session));
    }

    /** getCookie answers the cookies of the page's own site; another site's url is refused. */
    @Test
    public void getCookieOnlyForOwnOrigin() {
        CookieManager.getInstance().setCookie("https://m.mybank.cn/", "sid=S1");
        CookieManager.getInstance().setCookie("https://mobilegw.alipay.com/", "ALIPAYJSESSIONID=A1");
        H5PageImpl page = openPage(PluginPages.PAGE_URL);
        assertTrue(call(page, "getCookie", "k1", json("url", "https://m.mybank.cn/page/other.html")));
        assertTrue(answerTo(page, "k1").getString("cookie").contains("sid=S1"));
        assertTrue(call(page, "getCookie", "k2", json("url", "https://mobilegw.alipay.com/")));
        assertEquals(H5Event.Error.FORBIDDEN.code(), answerTo(page, "k2").getIntValue("error"));
    }

    /** getClipboard answers a page of the app's own sites; a page of another site is refused. */
    @Test
    public void getClipboardOnlyForOwnSites() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("test", "123456"));
        H5PageImpl own = openPage(PluginPages.PAGE_URL);
        assertTrue(call(own, "getClipboard", "g1", null));
        assertEquals("123456", answerTo(own, "g1").getString("text"));
        H5PageImpl other = openPage("https://www.example.com/index.html");
        assertTrue(call(other, "getClipboard", "g2", null));
        assertEquals(H5Event.Error.FORBIDDEN.code(), answerTo(other, "g2").getIntValue("error"));
    }
}
