package com.norriria.android.phone.common.h5container;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.norriria.android.phone.common.service.Nav;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the H5 tests: opens a container page the way the program does (Nav with a
 * mybank://h5container URI), sends a JS-bridge message to it and reads the answer the page got.
 */
public final class PluginPages {
    public static final String PAGE_URL = "https://m.mybank.cn/page/index.html";

    private PluginPages() {
    }

    public static H5PageImpl openPage() {
        return openPage(PAGE_URL);
    }

    public static H5PageImpl openPage(String url) {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(Nav.from(app).toUri("mybank://h5container/index?url=" + Uri.encode(url)));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(H5Activity.class.getName(), started.getComponent().getClassName());
        H5Activity activity = Robolectric.buildActivity(H5Activity.class, started).setup().get();
        return (H5PageImpl) activity.getH5Page();
    }

    /** Sends {func, clientId, param} as the page's bridge script does. */
    public static boolean call(H5PageImpl page, String func, String clientId, JSONObject param) {
        JSONObject msg = new JSONObject();
        msg.put("func", func);
        msg.put("clientId", clientId);
        msg.put("param", param == null ? new JSONObject() : param);
        return page.onJsCall(msg.toJSONString());
    }

    /** The last answer sent to the page: {clientId, param}, or null. */
    public static JSONObject lastAnswer(H5PageImpl page) {
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf((WebView) page.getContentView()).getLastEvaluatedJavascript();
        if (js == null) {
            return null;
        }
        String arg = js.substring(js.indexOf("_invokeJS(") + "_invokeJS(".length(), js.lastIndexOf(')'));
        return JSON.parseObject(JSON.parseObject(arg, String.class));
    }

    /** The param of the last answer when it went to clientId, else null. */
    public static JSONObject answerTo(H5PageImpl page, String clientId) {
        JSONObject answer = lastAnswer(page);
        return answer != null && clientId.equals(answer.getString("clientId")) ? answer.getJSONObject("param") : null;
    }

    /** Runs the main looper until the page has an answer for clientId (work on other threads). */
    public static JSONObject awaitAnswer(final H5PageImpl page, final String clientId) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answerTo(page, clientId) != null;
            }
        });
        return answerTo(page, clientId);
    }

    public static void await(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached in time");
    }

    public static JSONObject json(Object... keyValues) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.put((String) keyValues[i], keyValues[i + 1]);
        }
        return o;
    }
}
