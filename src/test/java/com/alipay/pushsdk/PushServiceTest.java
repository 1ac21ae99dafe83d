package com.alipay.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alipay.pushsdk.push.AppInfoRecvIntentService;
import com.alipay.pushsdk.push.NotificationService;
import com.alipay.pushsdk.push.PushAddrConfig;
import com.alipay.pushsdk.push.PushCore;
import com.alipay.pushsdk.push.trigger.TriggerEvent;
import com.alipay.pushsdk.push.trigger.TriggerFactory;
import com.alipay.pushsdk.data.ConnectionConfig;
import com.alipay.pushsdk.util.NotificationHelper;
import com.alipay.pushsdk.util.PushConstants;
import com.alipay.pushsdk.util.PreferenceStore;
import com.norriria.android.phone.common.push.PushDistributerService;
import com.norriria.android.phone.common.push.RecvMsgIntentService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Push as the app starts it (ServiceLoader calls AliPushInterface.init), against a push server
 * stand-in on 127.0.0.1 named by the debug address setting (system properties rome.push.gw/port,
 * read by PushConstants.getConfigAddr).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushServiceTest {

    @After
    public void tearDown() {
        System.clearProperty("rome.push.gw");
        System.clearProperty("rome.push.port");
    }

    @Test
    public void registersAndHandsServerMessagesToTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String pkg = app.getPackageName();
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        server.setSoTimeout(10000);
        System.setProperty("rome.push.gw", "127.0.0.1");
        System.setProperty("rome.push.port", String.valueOf(server.getLocalPort()));

        AliPushInterface.init(app, "");
        Intent appInfo = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(AppInfoRecvIntentService.class, appInfo).create().handleIntent();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(pkg + ".push.action.START_PUSHSERVICE", start.getAction());
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class, start)
                .create().startCommand(0, 1);

        Socket client = server.accept();
        client.setSoTimeout(10000);
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
        JSONObject register = new JSONObject(in.readLine());
        assertEquals(0, register.getInt("id"));
        assertEquals("mybank", new JSONObject(register.getString("data")).getString("appId"));

        OutputStream out = client.getOutputStream();
        out.write((packet(3, new JSONObject()) + "\n").getBytes("UTF-8"));
        out.flush();
        JSONObject heartbeat = new JSONObject(in.readLine());
        assertEquals(3, heartbeat.getInt("id"));
        assertEquals(1, heartbeat.getInt("type"));

        out.write((packet(14, new JSONObject().put("ServerCfg", "{\"adToken\":\"tok-1\"}")) + "\n").getBytes("UTF-8"));
        out.write((packet(4, new JSONObject().put("msgKey", "k1").put("msgData", "{\"title\":\"T\",\"content\":\"C\",\"url\":\"mybank://home/index\"}")) + "\n")
                .getBytes("UTF-8"));
        out.flush();
        JSONObject ack = new JSONObject(in.readLine());
        assertEquals(4, ack.getInt("id"));
        assertEquals("k1", new JSONObject(ack.getString("data")).getString("k"));

        Intent token = shadowOf(app).getNextStartedService();
        assertEquals(pkg + ".push.action.REGISTRATION_ID", token.getAction());
        assertEquals("tok-1", token.getStringExtra("push_adtoken"));
        Intent show = shadowOf(app).getNextStartedService();
        assertEquals(pkg + ".push.action.SHOW_NOTIFICATION", show.getAction());
        // the app stores a new token and binds it
        Robolectric.buildIntentService(RecvMsgIntentService.class, token).create().handleIntent();
        Intent bind = shadowOf(app).getNextStartedService();
        assertEquals(pkg + ".push.action.BIND_TOKEN", bind.getAction());
        assertEquals("tok-1", bind.getStringExtra("push_adtoken"));
        service.withIntent(show).startCommand(0, 2);
        Intent received = shadowOf(app).getNextStartedService();
        assertEquals(pkg + ".push.action.MESSAGE_RECEIVED", received.getAction());
        assertEquals("k1", received.getStringExtra("push_msgkey"));

        // the app shows it; a tap opens the message's page marked as coming from push
        Robolectric.buildIntentService(RecvMsgIntentService.class, received).create().handleIntent();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("T", n.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        Robolectric.buildIntentService(PushDistributerService.class, tap).create().handleIntent();
        assertEquals("mybank://home/index?tagfrom=push", shadowOf(app).getNextStartedActivity().getDataString());

        service.destroy();
        client.close();
        server.close();
    }

    @Test
    public void pushSwitchedOffStopsInsteadOfStarting() {
        Application app = RuntimeEnvironment.getApplication();
        AliPushInterface.setPushState(app, "0");
        Intent appInfo = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(AppInfoRecvIntentService.class, appInfo).create().handleIntent();
        assertEquals("0", PreferenceStore.getInstance(app).get("setting_notify_state"));
        assertNull(shadowOf(app).getNextStartedService());
        assertNotNull(shadowOf(app).getNextStoppedService());
    }

    @Test
    public void serverAddressComesFromManifestUnlessDebugAddressIsSet() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationHelper helper = new NotificationHelper(app);
        new PushAddrConfig(app).refreshPushAddr();
        ConnectionConfig cfg = helper.getConnectionConfig();
        assertEquals("127.0.0.1", cfg.host);
        assertEquals(8898, cfg.port);
        assertEquals(PushConstants.protocolVersion, cfg.mode);

        // a debug host without a port replaces the host and keeps ConnectionConfig's port
        System.setProperty("rome.push.gw", "localhost");
        new PushAddrConfig(app).refreshPushAddr();
        cfg = helper.getConnectionConfig();
        assertEquals("localhost", cfg.host);
        assertEquals(new ConnectionConfig().port, cfg.port);
    }

    @Test
    public void eachNotificationKeepsItsOwnMessageWhenTapped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationHelper helper = new NotificationHelper(app);
        helper.showNotification(NotificationHelper.parseNotifierInfo(new JSONObject().put("msgKey", "k1").put("msgData", "first")), "push.tap");
        helper.showNotification(NotificationHelper.parseNotifierInfo(new JSONObject().put("msgKey", "k2").put("msgData", "second")), "push.tap");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification first = shadowOf(nm).getNotification("k1".hashCode());
        assertEquals("k1", shadowOf(first.contentIntent).getSavedIntent().getStringExtra("push_msgkey"));
    }

    @Test
    public void failedConnectOrErrnoDropsTheLinkAndTheNextStartConnectsAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        InetAddress local = InetAddress.getByName("127.0.0.1");
        ServerSocket closed = new ServerSocket(0, 1, local);
        int deadPort = closed.getLocalPort();
        closed.close();
        System.setProperty("rome.push.gw", "127.0.0.1");
        System.setProperty("rome.push.port", String.valueOf(deadPort));
        PushCore core = new PushCore(app);
        TriggerEvent start = TriggerFactory.createTrigger(core, "0", "test");
        start.executeIfAllowed();
        assertFalse(core.isConnected());
        assertFalse(core.isRunning());

        ServerSocket server = new ServerSocket(0, 1, local);
        server.setSoTimeout(10000);
        System.setProperty("rome.push.port", String.valueOf(server.getLocalPort()));
        start.executeIfAllowed();
        Socket client = server.accept();
        client.setSoTimeout(10000);
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
        assertEquals(0, new JSONObject(in.readLine()).getInt("id"));
        // while connected a start only sends a heartbeat
        TriggerFactory.createTrigger(core, "2", "test").executeIfAllowed();
        JSONObject heartbeat = new JSONObject(in.readLine());
        assertEquals(3, heartbeat.getInt("id"));
        assertEquals(0, heartbeat.getInt("type"));

        client.getOutputStream().write((packet(2, new JSONObject().put("c", 5)) + "\n").getBytes("UTF-8"));
        client.getOutputStream().flush();
        for (int i = 0; i < 100 && core.isConnected(); i++) {
            Thread.sleep(50);
        }
        assertFalse(core.isConnected());
        start.executeIfAllowed();
        Socket again = server.accept();
        again.setSoTimeout(10000);
        BufferedReader in2 = new BufferedReader(new InputStreamReader(again.getInputStream(), "UTF-8"));
        assertEquals(0, new JSONObject(in2.readLine()).getInt("id"));

        core.disconnect();
        again.close();
        client.close();
        server.close();
    }

    private static String packet(int id, JSONObject data) throws Exception {
        return new JSONObject().put("id", id).put("type", 0).put("data", data.toString()).toString();
    }
}
