/*
 * Handles heartbeat packets (message id 3): it refreshes both receive timestamps, answers a
 * heartbeat of message type 0 with an empty reply, and then marks the link active.
 */
package com.alipay.pushsdk.push.listener;

import com.alipay.pushsdk.push.MessageIdFilter;
import com.alipay.pushsdk.push.PushCore;
import com.alipay.pushsdk.push.packet.Packet;
import com.alipay.pushsdk.push.packet.RegisterRequest;
import com.alipay.pushsdk.push.connection.ConnectionSettings;
import com.alipay.pushsdk.util.log.LogUtil;
import com.nortenix.dex2jar2;

public class HeartBeatPacketListener
  implements PacketListener
{
  private static final String TAG = LogUtil.makeLogTag(HeartBeatPacketListener.class);
  private final PushCore pushService;

  public HeartBeatPacketListener(PushCore pushService)
  {
    this.pushService = pushService;
  }

  @Override
  public final void processPacket(Packet packet)
  {
    dex2jar2.mark(dex2jar2.check() ? 1 : 0);
    if (new MessageIdFilter(3).accept(packet))
    {
      ConnectionSettings.setLastRecvTime(System.currentTimeMillis());
      this.pushService.setLastRecvTime(System.currentTimeMillis());
      LogUtil.d(3, TAG, "processPacket() got one HeartBeatPacket from Server!");
      // answer a heartbeat that the server started
      if (packet.getMsgType() == 0)
      {
        Packet respPacket;
        try
        {
          // The reply carries message id 3, message type 1 and empty data; packets of any type
          // other than 0 get no reply.
          respPacket = new RegisterRequest();
          respPacket.setMsgId(3);
          respPacket.setMsgType(1);
          respPacket.setData("");
        }
        catch (Exception e)
        {
          LogUtil.e(e);
          // If building the reply fails, the method returns before onLinkActive, so the link is
          // not marked active.
          return;
        }
        // Sends through whatever connection getConnection returns at this moment.
        this.pushService.getConnection().sendPacket(respPacket);
      }
      this.pushService.onLinkActive();
    }
  }
}
