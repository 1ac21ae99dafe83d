/*
 * Holds the host, port, proxy and socket factory for one push connection, plus flags for
 * compression, reconnection and security mode that callers can toggle before connecting; it only
 * stores values and performs no I/O.
 */
package com.alipay.pushsdk.push.connection;

import com.alipay.pushsdk.push.connection.proxy.ProxyInfo;

import javax.net.SocketFactory;

public final class ConnectionConfiguration
  implements Cloneable
{
  private String host;
  private int port;
  private String serverName;
  protected ProxyInfo proxyInfo;
  private SocketFactory socketFactory;
  private boolean compressionEnabled = false;
  private boolean reconnectionEnabled = true;
  private boolean autoLoginEnabled = true;
  private boolean verifyChainEnabled = true;
  /**
   * Security starts as enabled rather than required or disabled; setSecurityMode replaces it.
   */
  private SecurityMode securityMode = SecurityMode.enabled;

  /**
   * The server name starts equal to the host, and the socket factory is read from the proxy info,
   * so proxyInfo must not be null.
   */
  public ConnectionConfiguration(String host, int port, ProxyInfo proxyInfo)
  {
    this.host = host;
    this.port = port;
    this.serverName = host;
    this.proxyInfo = proxyInfo;
    this.socketFactory = proxyInfo.getSocketFactory();
  }

  public final String getHost()
  {
    return this.host;
  }

  public final int getPort()
  {
    return this.port;
  }

  public final SecurityMode getSecurityMode()
  {
    return this.securityMode;
  }

  public final void setSecurityMode(SecurityMode securityMode)
  {
    this.securityMode = securityMode;
  }

  public final void disableCompression()
  {
    this.compressionEnabled = false;
  }

  public final void disableReconnection()
  {
    this.reconnectionEnabled = false;
  }

  public final void enableCompression()
  {
    this.compressionEnabled = true;
  }

  public final void enableReconnect()
  {
    this.reconnectionEnabled = true;
  }

  public final SocketFactory getSocketFactory()
  {
    return this.socketFactory;
  }

  /**
   * The three levels a connection can use for security; the field above defaults to enabled.
   */
  public enum SecurityMode
  {
    required, enabled, disabled
  }
}
