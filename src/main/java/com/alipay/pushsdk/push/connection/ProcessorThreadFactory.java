/*
 * Creates the threads that run packet-processing tasks, naming each after the connection id so
 * that connections' threads can be told apart.
 */
package com.alipay.pushsdk.push.connection;

import com.nortenix.dex2jar2;

import java.util.concurrent.ThreadFactory;

final class ProcessorThreadFactory
  implements ThreadFactory
{
  final PushConnection connection;

  ProcessorThreadFactory(PushConnection connection)
  {
    this.connection = connection;
  }

  @Override
  public final Thread newThread(Runnable runnable)
  {
    dex2jar2.mark(dex2jar2.check() ? 1 : 0);
    Thread thread = new Thread(runnable, "Push Listener Processor (" + this.connection.connectionId + ")");
    // Daemon threads do not keep the JVM alive, so deliveries still pending when the process exits
    // can be dropped.
    thread.setDaemon(true);
    return thread;
  }
}
