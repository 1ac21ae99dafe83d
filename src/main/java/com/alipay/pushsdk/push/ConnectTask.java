/*
 * Opens the push connection on a worker thread unless the PushCore already reports being
 * connected. It marks the core as connecting, records the connect time, and lets PushCore prepare
 * and reset its state. It then builds a connection configuration from the core's host, port and
 * optional SOCKS proxy, with security disabled and compression and reconnect enabled. The new
 * PushConnection is handed back to the core. The core's connect listener and the request callback
 * are then added to its connection manager. Any exception is logged and not rethrown.
 */
package com.alipay.pushsdk.push;

import com.alipay.pushsdk.push.a.ConnectRequest;
import com.alipay.pushsdk.push.a.PushCallback;
import com.alipay.pushsdk.push.connection.ConnectionConfiguration;
import com.alipay.pushsdk.push.connection.ConnectionConfiguration.SecurityMode;
import com.alipay.pushsdk.push.connection.PushConnection;
import com.alipay.pushsdk.push.connection.proxy.ProxyInfo;
import com.alipay.pushsdk.push.connection.proxy.ProxyInfo.ProxyType;
import com.alipay.pushsdk.util.log.LogUtil;

final class ConnectTask implements Runnable {
    final PushCore pushManager;
    final PushCore pushManagerRef;
    private PushCallback callback;

    /* synthetic */ ConnectTask(PushCore pm, ConnectRequest connectRequest, byte b) {
        this(pm, connectRequest);
    }

    /**
     * Both PushCore fields hold the same object, and the connect request is kept as the callback
     * added once the connection exists.
     */
    private ConnectTask(PushCore pm, ConnectRequest connectRequest) {
        this.pushManager = pm;
        this.pushManagerRef = this.pushManager;
        this.callback = connectRequest;
    }

    @Override
    public final void run() {
        PushCore.log("===== ConnectTask.run()=====");
        PushConnection connection = null;
        try {
            // When already connected, the core is told so and no second connection is built.
            if (this.pushManagerRef.isConnected()) {
                PushCore.log("ConnectTask.run: pushManager.isConnected now!");
                this.pushManagerRef.onAlreadyConnected();
                return;
            }
            ProxyInfo proxyInfo;
            this.pushManagerRef.markConnecting();
            this.pushManager.setConnectTime(System.currentTimeMillis());
            PushCore.prepareConnect(this.pushManager);
            PushCore.resetState(this.pushManager);
            // A proxy is used only when the host is non-empty and the port is non-zero; for
            // example, a proxy host with port 0 gives a direct connection with ProxyType.NONE.
            if (this.pushManager.proxyHost == null || this.pushManager.proxyHost.length() <= 0 || this.pushManager.proxyPort == 0) {
                proxyInfo = new ProxyInfo(ProxyType.NONE, null, 0);
            } else {
                proxyInfo = new ProxyInfo(ProxyType.SOCKS, this.pushManager.proxyHost, this.pushManager.proxyPort);
            }
            ConnectionConfiguration config = new ConnectionConfiguration(this.pushManager.host, this.pushManager.port, proxyInfo);
            config.setSecurityMode(SecurityMode.disabled);
            config.enableCompression();
            config.enableReconnect();
            connection = new PushConnection(config);
            // The connection is stored in the core before anything is added to the core's
            // connection manager.
            this.pushManagerRef.setConnection(connection);
            this.pushManagerRef.getConnectionManager().add(this.pushManager.connectListener);
            PushCore.connectTime = System.currentTimeMillis();
            // The request callback is added last, after the connect listener and after the static
            // connect time is set.
            this.pushManagerRef.getConnectionManager().add(this.callback);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }
}
