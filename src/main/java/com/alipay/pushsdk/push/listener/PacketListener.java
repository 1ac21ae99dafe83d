/*
 * Callback for each packet a dispatcher passes on; the listeners here check the message id
 * themselves before acting.
 */
package com.alipay.pushsdk.push.listener;

import com.alipay.pushsdk.push.packet.Packet;

public abstract interface PacketListener
{
  public abstract void processPacket(Packet packet);
}
