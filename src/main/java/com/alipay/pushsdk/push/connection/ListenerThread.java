/*
 * Thread whose run passes itself to the connection's readPackets, so the connection's packet-read
 * loop runs on this dedicated thread and receives a reference to it.
 */
package com.alipay.pushsdk.push.connection;

final class ListenerThread extends Thread
{
  final PushConnection connection;

  ListenerThread(PushConnection connection)
  {
    this.connection = connection;
  }

  @Override
  public final void run()
  {
    this.connection.readPackets(this);
  }
}
