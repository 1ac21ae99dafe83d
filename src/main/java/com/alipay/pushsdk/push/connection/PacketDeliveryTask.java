package com.alipay.pushsdk.push.connection;

import com.alipay.pushsdk.push.packet.Packet;
import com.alipay.pushsdk.util.log.LogUtil;
import com.nortenix.dex2jar2;

import java.util.Iterator;

/**
 * Delivers one packet to every registered dispatcher in turn. Each listener applies its own
 * message-id filter.
 */
final class PacketDeliveryTask
  implements Runnable
{
  final PushConnection processor;
  private Packet packet;

  public PacketDeliveryTask(PushConnection paramPushConnection, Packet paramPacket)
  {
    this.processor = paramPushConnection;
    this.packet = paramPacket;
  }

  @Override
  public final void run()
  {
    dex2jar2.mark(dex2jar2.check() ? 1 : 0);
    // Iterates the connection's dispatcher map directly, and the packet is logged once per
    // dispatcher.
    Iterator localIterator = this.processor.packetDispatchers.values().iterator();
    while (localIterator.hasNext())
    {
      PacketDispatcher localPacketDispatcher = (PacketDispatcher)localIterator.next();
      LogUtil.d(4, "packet", "packetid:" + this.packet.getId() + " " + this.packet.getData());
      localPacketDispatcher.dispatch(this.packet);
    }
  }
}
