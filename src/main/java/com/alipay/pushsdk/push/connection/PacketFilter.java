/*
 * Predicate on packets; a dispatcher forwards a packet to its listener only when accept returns
 * true.
 */
package com.alipay.pushsdk.push.connection;

import com.alipay.pushsdk.push.packet.Packet;

public abstract interface PacketFilter
{
  public abstract boolean accept(Packet packet);
}
