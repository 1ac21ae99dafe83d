/*
 * Runnable that delivers one received packet to every dispatcher registered on the connection;
 * each dispatcher then applies its own filter before calling its listener.
 */
package com.alipay.pushsdk.push.connection;

import com.alipay.pushsdk.push.packet.Packet;
import com.alipay.pushsdk.util.log.LogUtil;
import com.nortenix.dex2jar2;

import java.util.Iterator;

final class PacketDeliveryTask
  implements Runnable
{
  final PushConnection connection;
  private Packet packet;

  public PacketDeliveryTask(PushConnection connection, Packet packet)
  {
    this.connection = connection;
    this.packet = packet;
  }

  @Override
  public final void run()
  {
    dex2jar2.mark(dex2jar2.check() ? 1 : 0);
    // Reads the connection's packetDispatchers map when the task runs, so dispatchers added or
    // removed before then change who receives the packet.
    Iterator iterator = this.connection.packetDispatchers.values().iterator();
    while (iterator.hasNext())
    {
      PacketDispatcher dispatcher = (PacketDispatcher)iterator.next();
      // The id and data are logged once per dispatcher, not once per packet.
      LogUtil.d(4, "packet", "packetid:" + this.packet.getId() + " " + this.packet.getData());
      dispatcher.dispatch(this.packet);
    }
  }
}
