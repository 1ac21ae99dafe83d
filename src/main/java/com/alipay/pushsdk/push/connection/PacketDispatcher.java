package com.alipay.pushsdk.push.connection;

import com.alipay.pushsdk.push.packet.Packet;
import com.alipay.pushsdk.push.listener.PacketListener;

/**
 * Pairs a listener with an optional filter. The filter is always null here, so every packet
 * reaches the listener.
 */
public final class PacketDispatcher
{
  private PacketListener listener;
  private PacketFilter filter;

  public PacketDispatcher(PacketListener paramPacketListener)
  {
    this.listener = paramPacketListener;
    this.filter = null;
  }

  public final void dispatch(Packet paramPacket)
  {
    if ((this.filter == null) || (this.filter.accept(paramPacket)))
      this.listener.processPacket(paramPacket);
  }
}
