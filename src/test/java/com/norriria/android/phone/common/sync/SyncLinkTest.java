package com.norriria.android.phone.common.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;
import com.norriria.android.phone.common.receiver.ReceiverLoader;
import com.norriria.android.phone.common.service.api.BadgeService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.impl.BadgeServiceImpl;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * Long-link sync as the app wires it (ServiceLoader registers BadgeServiceImpl, whose onCreate
 * starts SyncManager; ReceiverLoader registers RedPointReceiver), against a sync server stand-in
 * on 127.0.0.1 whose port is set in the config read from assets/syncConfig.json.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncLinkTest {

    @Test
    public void redPointAndForcedLogoutArriveOverTheLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        server.setSoTimeout(10000);
        SyncConfig config = SyncConfigManager.getInstance(app).getCurrentSyncConfig();
        assertEquals("127.0.0.1", config.getHost());
        config.setPort(server.getLocalPort());

        // LocalBroadcastManager keeps the first application of this JVM, so the receivers the
        // start registered would hand an earlier test's application to Nav: a fresh one for this
        // application, and ReceiverLoader registers on it as the start does.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        new ReceiverLoader(app).run();
        ServiceManager.registerService(BadgeService.class.getName(), new BadgeServiceImpl(app));
        final int[] badge = {-1};
        BadgeService badgeService = ServiceManager.findServiceByInterface(BadgeService.class.getName());
        badgeService.register("mybkmsg", new BadgeService.BadgeCallback() {
            @Override
            public void update(BadgeService.SYTLE style, int content) {
                badge[0] = content;
            }
        });

        Socket client = server.accept();
        client.setSoTimeout(10000);
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
        JSONObject init = new JSONObject(in.readLine());
        assertEquals("init", init.getString("op"));
        assertTrue(init.getJSONArray("bizs").toString().contains("redpoint"));

        OutputStream out = client.getOutputStream();
        // an empty red-point payload and a logout for another device change nothing
        APSecuritySdk.getInstance(app).initToken(new HashMap<String, String>(), null);
        out.write((new JSONObject().put("type", "msg").put("biz", "redpoint").put("id", "m0")
                .put("payload", "") + "\n").getBytes("UTF-8"));
        out.write((new JSONObject().put("type", "msg").put("biz", "logout").put("id", "m00")
                .put("payload", "{\"logout_apdid\":[\"other-device\"]}") + "\n").getBytes("UTF-8"));
        assertEquals("m0", new JSONObject(in.readLine()).getString("id"));

        JSONObject redPoint = new JSONObject().put("type", "msg").put("biz", "redpoint").put("id", "m1")
                .put("payload", "{\"p\":[{\"widgetId\":\"mybkmsg\",\"style\":\"num\",\"persistence\":3}]}");
        out.write((redPoint + "\n").getBytes("UTF-8"));
        out.flush();
        JSONObject ack = new JSONObject(in.readLine());
        assertEquals("msgReceived", ack.getString("op"));
        assertEquals("m1", ack.getString("id"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return badge[0] == 3;
            }
        });
        assertNull(shadowOf(app).getNextStartedActivity());

        // forced logout of this device: the kicked-out page opens
        String apdid = APSecuritySdk.getInstance(app).getTokenResult().apdid;
        JSONObject logout = new JSONObject().put("type", "msg").put("biz", "logout").put("id", "m2")
                .put("payload", "{\"logout_apdid\":[\"" + apdid + "\"]}");
        out.write((logout + "\n").getBytes("UTF-8"));
        out.flush();
        final Application a = app;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(a).peekNextStartedActivity() != null;
            }
        });
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("mybank://account/syncLogout", started.getDataString());

        SyncManager.getInstance().stopSync();
        client.close();
        server.close();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }
}
