package com.alipay.pushsdk.push.connection;

/**
 * Runs the connection's packet-reading loop and passes itself in as the reading thread.
 */
final class ListenerThread extends Thread
{
  final PushConnection processor;

  ListenerThread(PushConnection connection)
  {
    this.processor = connection;
  }

  @Override
  public final void run()
  {
    this.processor.readPackets(this);
  }
}
