package com.norriria.android.phone.common.h5container;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.norriria.android.phone.common.service.Nav;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.norriria.android.phone.common.h5container.PluginPages.lastAnswer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class H5ContainerTest {
    private static final String PAGE_URL = "https://m.mybank.cn/page/index.html";

    /** Opens the page the way the program does: Nav with a mybank://h5container URI. */
    private H5PageImpl openPage(String navUri) {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(Nav.from(app).toUri(navUri));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(H5Activity.class.getName(), started.getComponent().getClassName());
        H5Activity activity = Robolectric.buildActivity(H5Activity.class, started).setup().get();
        return (H5PageImpl) activity.getH5Page();
    }

    private static String call(String func, String clientId, JSONObject param) {
        JSONObject msg = new JSONObject();
        msg.put("func", func);
        msg.put("clientId", clientId);
        msg.put("param", param);
        return msg.toJSONString();
    }

    /**
     * mybank://h5container/index?url=... goes through the H5 service's Nav hook to the container
     * screen, which loads the url with the page plugins registered; a JS-bridge call reaches the
     * plugin and its answer goes back to the page.
     */
    @Test
    public void opensPageFromNavAndAnswersBridgeCalls() {
        H5PageImpl page = openPage("mybank://h5container/index?url=" + Uri.encode(PAGE_URL));
        assertEquals(PAGE_URL, page.getUrl());
        assertEquals(PAGE_URL, shadowOf((WebView) page.getContentView()).getLastLoadedUrl());
        // page plugins from MYBankPageListerner, service plugins from H5AppServiceImpl
        assertTrue(page.getPluginManager().canHandle("setTitleColor"));
        assertTrue(Nebula.getService().getPluginManager().canHandle("rpc"));

        JSONObject data = new JSONObject();
        data.put("k", "v1");
        JSONObject set = new JSONObject();
        set.put("data", data);
        assertTrue(page.onJsCall(call("setSessionData", "c1", set)));
        JSONObject get = new JSONObject();
        get.put("keys", JSON.parseArray("[\"k\"]"));
        assertTrue(page.onJsCall(call("getSessionData", "c2", get)));
        JSONObject answer = lastAnswer(page);
        assertEquals("c2", answer.getString("clientId"));
        assertEquals("v1", answer.getJSONObject("param").getJSONObject("data").getString("k"));
    }

    /**
     * Dispatch rules: interceptors from the service down run before any handler (one that takes
     * the event stops it); handlers run from the page up; an unknown action is answered with an
     * error; a native event cannot answer.
     */
    @Test
    public void dispatchOrderAndErrors() {
        H5PageImpl page = openPage("mybank://h5container/index?url=" + Uri.encode(PAGE_URL));
        final List<String> calls = new ArrayList<>();
        Nebula.getService().getPluginManager().register(recorder("service", calls, true, false));
        page.getSession().getPluginManager().register(recorder("session", calls, false, true));
        page.getPluginManager().register(recorder("page", calls, false, true));

        assertTrue(page.onJsCall(call("testAction", "c3", new JSONObject())));
        assertEquals("[intercept service, intercept session, intercept page, handle page]", calls.toString());
        assertEquals("page", lastAnswer(page).getJSONObject("param").getString("by"));

        assertFalse(page.onJsCall(call("noSuchAction", "c4", new JSONObject())));
        JSONObject error = lastAnswer(page);
        assertEquals("c4", error.getString("clientId"));
        assertEquals(H5Event.Error.NOT_FOUND.code(), error.getJSONObject("param").getIntValue("error"));

        // a malformed message is refused without an answer
        assertFalse(page.onJsCall("not json"));

        // an event from native code (id "-1") reaches the plugin but sends nothing to the page
        calls.clear();
        page.sendEvent("testAction", null);
        assertEquals("[intercept service, intercept session, intercept page, handle page]", calls.toString());
        assertEquals("c4", lastAnswer(page).getString("clientId"));

        // a service interceptor that takes the event stops it: no handler runs, nothing answers
        calls.clear();
        JSONObject block = new JSONObject();
        block.put("block", true);
        assertTrue(page.onJsCall(call("testAction", "c5", block)));
        assertEquals("[intercept service]", calls.toString());
        assertEquals("c4", lastAnswer(page).getString("clientId"));
    }

    /**
     * A service plugin reached from the page: startApp opens the given app URI through the H5
     * service (a new container screen) and, with closeCurrentApp, ends the calling page's session.
     */
    @Test
    public void startAppPluginOpensTargetAndClosesCaller() {
        Application app = RuntimeEnvironment.getApplication();
        H5PageImpl page = openPage("mybank://h5container/index?url=" + Uri.encode(PAGE_URL));
        JSONObject param = new JSONObject();
        param.put("appUrl", "mybank://h5container/index?url=" + Uri.encode("https://m.mybank.cn/next.html"));
        param.put("param", new JSONObject());
        param.put("closeCurrentApp", true);
        assertTrue(page.onJsCall(call("startApp", "c6", param)));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://m.mybank.cn/next.html", started.getStringExtra("url"));
        assertTrue(page.isExited());
    }

    /**
     * The rpc plugin refuses pages outside the JS-API whitelist before any handler runs: the page
     * gets error 4 and no request is made.
     */
    @Test
    public void rpcRefusedOutsideWhitelist() {
        H5PageImpl page = openPage("mybank://h5container/index?url=" + Uri.encode("https://www.example.com/a.html"));
        JSONObject param = new JSONObject();
        param.put("operationType", "mybank.test.op");
        param.put("requestData", "[]");
        assertTrue(page.onJsCall(call("rpc", "c7", param)));
        JSONObject answer = lastAnswer(page);
        assertEquals("c7", answer.getString("clientId"));
        assertEquals(4, answer.getJSONObject("param").getIntValue("error"));
    }

    /**
     * Session plugin: pushWindow opens a relative url as a new screen in the same session;
     * popWindow closes the top page only; closing the last page ends the session.
     */
    @Test
    public void pushWindowJoinsSessionAndPopWindowClosesTopOnly() {
        H5PageImpl page = openPage("mybank://h5container/index?url=" + Uri.encode(PAGE_URL));
        JSONObject param = new JSONObject();
        param.put("url", "next.html");
        assertTrue(page.onJsCall(call("pushWindow", "c8", param)));
        Intent pushed = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals("https://m.mybank.cn/page/next.html", pushed.getStringExtra("url"));
        H5Activity second = Robolectric.buildActivity(H5Activity.class, pushed).setup().get();
        H5PageImpl top = (H5PageImpl) second.getH5Page();
        H5Session session = page.getSession();
        assertSame(session, top.getSession());
        assertEquals(2, session.getPages().size());

        assertTrue(top.onJsCall(call("popWindow", "c9", new JSONObject())));
        assertTrue(top.isExited());
        assertTrue(second.isFinishing());
        assertEquals(1, session.getPages().size());
        assertFalse(page.isExited());

        // closing the last page ends the session and its screen
        page.sendEvent("h5PageClose", null);
        assertTrue(page.isExited());
        assertFalse(Nebula.getService().getSessions().contains(session));
        assertTrue(page.getActivity().isFinishing());
    }

    private static H5SimplePlugin recorder(final String name, final List<String> calls,
                                           final boolean interceptBlocks, final boolean handles) {
        return new H5SimplePlugin() {
            @Override
            public void onPrepare(H5EventFilter filter) {
                filter.addAction("testAction");
            }

            @Override
            public boolean interceptEvent(H5Event event, H5BridgeContext context) {
                calls.add("intercept " + name);
                return interceptBlocks && event.getParam() != null && event.getParam().getBooleanValue("block");
            }

            @Override
            public boolean handleEvent(H5Event event, H5BridgeContext context) {
                if (!handles) {
                    return false;
                }
                calls.add("handle " + name);
                context.sendBridgeResult("by", name);
                return true;
            }
        };
    }
}
