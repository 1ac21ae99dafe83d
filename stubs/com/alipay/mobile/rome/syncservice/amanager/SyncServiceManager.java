/* Stand-in for the mPaaS sync SDK entry point (com.alipay.mobile.rome.syncservice.amanager.SyncServiceManager).
   Keeps the app's settings and runs a plain long link: a TCP connection to the configured host/port carrying one
   JSON object per line. Incoming {"type":"msg"|"cmd","biz","id","userId","payload"} lines of a registered biz are
   handed on as the local broadcast "com.alipay.longlink.TRANSFER_<biz>" (extra "payload") and to the biz callback. */
package com.alipay.mobile.rome.syncservice.amanager;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.mobile.rome.syncsdk.util.LogUtiLink;
import com.alipay.mobile.rome.syncservice.api.SyncState;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class SyncServiceManager {
    private static final String TAG = "SyncServiceManager";
    private static SyncServiceManager instance;

    private final Context context;
    private final LongLinkSyncService longLinkSyncService = new LongLinkSyncService(this);
    final Set<String> bizs = new CopyOnWriteArraySet<>();
    private boolean debugMode;
    private String appName;
    private String deviceId;
    private String host;
    private int port;
    private String productId;
    private String productVersion;
    private String userId = "";
    private String sessionId = "";
    private volatile boolean appLeft;
    private volatile SyncState state = SyncState.DISCONNECTED;
    private volatile Socket socket;
    private Thread linkThread;

    private SyncServiceManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SyncServiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new SyncServiceManager(context);
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public LongLinkSyncService getLongLinkSyncService() {
        return longLinkSyncService;
    }

    public void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public void setDeviceAndUserbasedbiz(Map<String, String> deviceBased, Map<String, String> userBased) {
        bizs.addAll(deviceBased.keySet());
        bizs.addAll(userBased.keySet());
    }

    public void setDefaultRegisterDeviceAndUserbasedbiz(String[] deviceBased, String[] userBased) {
        for (String[] list : new String[][]{deviceBased, userBased}) {
            if (list != null) {
                for (String biz : list) {
                    bizs.add(biz);
                }
            }
        }
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setTid(String tid) {
    }

    public void setHostAddr(String host, int port, boolean ssl) {
        this.host = host;
        this.port = port;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    public void setVerifyInfo(String verifyInfo) {
    }

    public void setConnActionActive() {
        appLeft = false;
    }

    public void init() {
        LogUtiLink.d(TAG, "init: " + appName + " " + host + ":" + port);
    }

    public synchronized void startLink() {
        appLeft = false;
        if (linkThread != null && linkThread.isAlive()) {
            return;
        }
        state = SyncState.CONNECTING;
        linkThread = new Thread(new Runnable() {
            @Override
            public void run() {
                runLink();
            }
        }, "sync-link");
        linkThread.start();
    }

    public synchronized void stopLink() {
        closeSocket();
        state = SyncState.DISCONNECTED;
    }

    public void appLeave() {
        appLeft = true;
    }

    public void updateUserInfo(String userId, String sessionId) {
        this.userId = userId == null ? "" : userId;
        this.sessionId = sessionId == null ? "" : sessionId;
        try {
            send(new JSONObject().put("op", "user").put("userId", this.userId).put("sessionId", this.sessionId));
        } catch (Exception e) {
            LogUtiLink.e(TAG, "updateUserInfo: " + e);
        }
    }

    SyncState getState() {
        return state;
    }

    String getUserId() {
        return userId;
    }

    void send(JSONObject json) throws Exception {
        Socket s = socket;
        if (s == null) {
            return;
        }
        synchronized (this) {
            OutputStream out = s.getOutputStream();
            out.write((json.toString() + "\n").getBytes("UTF-8"));
            out.flush();
        }
    }

    private void runLink() {
        try {
            Socket s = new Socket();
            s.connect(new InetSocketAddress(host, port), 10000);
            socket = s;
            state = SyncState.CONNECTED;
            send(new JSONObject().put("op", "init").put("appName", appName).put("productId", productId)
                    .put("productVersion", productVersion).put("deviceId", deviceId).put("userId", userId)
                    .put("sessionId", sessionId).put("bizs", new JSONArray(bizs)));
            BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().length() > 0) {
                    dispatch(new JSONObject(line));
                }
            }
        } catch (Exception e) {
            LogUtiLink.e(TAG, "link: " + e);
        } finally {
            closeSocket();
            state = SyncState.DISCONNECTED;
        }
    }

    private void dispatch(JSONObject packet) {
        String biz = packet.optString("biz");
        if (!bizs.contains(biz)) {
            LogUtiLink.d(TAG, "dispatch: biz not registered " + biz);
            return;
        }
        String payload = packet.optString("payload");
        Intent intent = new Intent("com.alipay.longlink.TRANSFER_" + biz);
        intent.putExtra("payload", payload);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        longLinkSyncService.deliver(packet.optString("type", "msg"), packet.optString("userId", userId), biz,
                packet.optString("id"), payload);
    }

    private void closeSocket() {
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (Exception e) {
                // closing anyway
            }
        }
    }
}
