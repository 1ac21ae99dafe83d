package com.alipay.pushsdk.push.connection.proxy;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;

import javax.net.SocketFactory;

/**
 * Connects through the SOCKS proxy named by the ProxyInfo.
 */
final class SocksSocketFactory extends SocketFactory {
    private final ProxyInfo proxy;

    SocksSocketFactory(ProxyInfo proxy) {
        this.proxy = proxy;
    }

    private Socket connect(InetSocketAddress address) throws IOException {
        Socket socket = new Socket(new Proxy(Proxy.Type.SOCKS,
                new InetSocketAddress(proxy.getHost(), proxy.getPort())));
        socket.connect(address, 15 * 1000);
        return socket;
    }

    @Override
    public final Socket createSocket(String host, int port) throws IOException {
        return connect(InetSocketAddress.createUnresolved(host, port));
    }

    @Override
    public final Socket createSocket(InetAddress address, int port) throws IOException {
        return connect(new InetSocketAddress(address, port));
    }

    @Override
    public final Socket createSocket(String host, int port, InetAddress clientHost, int clientPort)
            throws IOException {
        return createSocket(host, port);
    }

    @Override
    public final Socket createSocket(InetAddress address, int port, InetAddress clientAddress, int clientPort)
            throws IOException {
        return createSocket(address, port);
    }
}
