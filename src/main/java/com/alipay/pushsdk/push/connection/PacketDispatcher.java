/*
 * Pairs one packet listener with an optional filter and forwards only the packets that pass the
 * filter.
 */
package com.alipay.pushsdk.push.connection;

import com.alipay.pushsdk.push.packet.Packet;
import com.alipay.pushsdk.push.listener.PacketListener;

public final class PacketDispatcher
{
  private PacketListener listener;
  private PacketFilter filter;

  public PacketDispatcher(PacketListener packetListener)
  {
    this.listener = packetListener;
    // No constructor sets a filter, so every packet reaches the listener.
    this.filter = null;
  }

  public final void dispatch(Packet packet)
  {
    // A null filter means accept everything.
    if ((this.filter == null) || (this.filter.accept(packet)))
      this.listener.processPacket(packet);
  }
}
