/*
 * Holds a proxy's type, host and port, all fixed at construction, and maps the type to a
 * SocketFactory.
 */
package com.alipay.pushsdk.push.connection.proxy;

import javax.net.SocketFactory;

public final class ProxyInfo {
    private String host;
    private int port;
    private ProxyType proxyType;

    public ProxyInfo(ProxyType type, String host, int port) {
        this.proxyType = type;
        this.host = host;
        this.port = port;

    }

    public final String getHost() {
        return host;
    }

    public final int getPort() {
        return port;
    }

    /**
     * Builds a new factory on each call. NONE gives DirectSocketFactory, SOCKS gives a
     * SocksSocketFactory built from this info, and HTTP falls through to null, so callers must
     * check the result.
     */
    public final SocketFactory getSocketFactory() {
        SocketFactory factory = null;
        if (proxyType == ProxyType.NONE) {
            factory = new DirectSocketFactory();
        } else if (proxyType == ProxyType.SOCKS) {
            factory = new SocksSocketFactory(this);
        }
        return factory;

    }

    public enum ProxyType {
        NONE, HTTP, SOCKS
    }
}
