/*
 * Creates TCP sockets that skip any proxy. The host-or-address overloads open an unconnected
 * Socket with Proxy.NO_PROXY and connect it themselves, while the local-binding overloads hand
 * everything to the plain Socket constructors. ProxyInfo returns this factory for the NONE proxy
 * type.
 */
package com.alipay.pushsdk.push.connection.proxy;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;

import javax.net.SocketFactory;

final class DirectSocketFactory extends SocketFactory {
    @Override
    public final Socket createSocket(String host, int port)
            throws IOException {

        // NO_PROXY keeps JVM-wide proxy settings out of this connection, and the 15000 ms timeout
        // makes connect throw SocketTimeoutException rather than wait any longer.
        Socket socket = new Socket(Proxy.NO_PROXY);
        socket.connect(new InetSocketAddress(host, port), 15 * 1000);
        return socket;
    }

    @Override
    public final Socket createSocket(InetAddress address, int port)
            throws IOException {
        Socket socket = new Socket(Proxy.NO_PROXY);
        socket.connect(new InetSocketAddress(address, port));
        return socket;
    }

    @Override
    public final Socket createSocket(String host, int port,
                                     InetAddress clientHost, int clientPort) throws IOException {

        return new Socket(host, port, clientHost, clientPort);
    }

    @Override
    public final Socket createSocket(InetAddress address, int port,
                                     InetAddress clientAddress, int clientPort) throws IOException {
        return new Socket(address, port, clientAddress, clientPort);
    }
}
