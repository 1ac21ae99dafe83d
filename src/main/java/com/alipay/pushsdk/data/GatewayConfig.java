/*
 * Holds mutable gateway connection settings: host, port and a heartbeat interval taken from
 * ConnectionDefaults.
 */
package com.alipay.pushsdk.data;

import com.alipay.pushsdk.util.ConnectionDefaults;

public final class GatewayConfig {
    public String host = "pushgw.example";
    public int port = 443;
    public int heartbeatInterval = ConnectionDefaults.heartbeatInterval;
}
