// Stand-in for the mPaaS SSL socket factory (com.alipay.common.mobilesdk.jsse, outside code, not served): keeps the
// CA certificates the app adds (parsed with BouncyCastle, which reads SM2 certificates too) and the host-name check
// switch; sockets come from the platform's default factory.
package com.alipay.common.mobilesdk.jsse;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class AntSSLSocketFactoryImpl extends SSLSocketFactory {
    private static final AntSSLSocketFactoryImpl DEFAULT = new AntSSLSocketFactoryImpl();
    private final List<Certificate> trusted = new ArrayList<>();
    private boolean verifyHostName;

    public static SSLSocketFactory getDefault() {
        return DEFAULT;
    }

    public synchronized boolean addCACertPEMToTrustedX509Store(String pem) {
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509", new BouncyCastleProvider());
            trusted.add(factory.generateCertificate(new ByteArrayInputStream(pem.getBytes("US-ASCII"))));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void setVerifyHostName(boolean verify) {
        verifyHostName = verify;
    }

    private static SSLSocketFactory platform() {
        return HttpsURLConnection.getDefaultSSLSocketFactory();
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return platform().getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return platform().getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return platform().createSocket(s, host, port, autoClose);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return platform().createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return platform().createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return platform().createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return platform().createSocket(address, port, localAddress, localPort);
    }
}
