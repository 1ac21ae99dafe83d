package com.alipay.pushsdk.push.listener;

import com.alipay.pushsdk.push.MessageIdFilter;
import com.alipay.pushsdk.push.PushCore;
import com.alipay.pushsdk.push.packet.Packet;
import com.alipay.pushsdk.push.packet.RegisterRequest;
import com.alipay.pushsdk.push.connection.ConnectionSettings;
import com.alipay.pushsdk.util.log.LogUtil;
import com.nortenix.dex2jar2;

/**
 * Handles heartbeat packets (message id 3). It records the receive time and marks the link active.
 */
public class HeartBeatPacketListener
  implements PacketListener
{
  private static final String TAG = LogUtil.makeLogTag(HeartBeatPacketListener.class);
  private final PushCore pushService;

  public HeartBeatPacketListener(PushCore paramPushService)
  {
    this.pushService = paramPushService;
  }

  @Override
  public final void processPacket(Packet paramPacket)
  {
    dex2jar2.mark(dex2jar2.check() ? 1 : 0);
    if (new MessageIdFilter(3).accept(paramPacket))
    {
      // The shared settings and the core each keep their own last-receive time, and each is set
      // from a separate clock read.
      ConnectionSettings.setLastRecvTime(System.currentTimeMillis());
      this.pushService.setLastRecvTime(System.currentTimeMillis());
      LogUtil.d(3, TAG, "processPacket() got one HeartBeatPacket from Server!");
      // answer a heartbeat that the server started
      if (paramPacket.getMsgType() == 0)
      {
        Packet localObject;
        try
        {
          // The reply keeps id 3 with message type 1 and empty data. Only type 0 packets get a
          // reply.
          localObject = new RegisterRequest();
          localObject.setMsgId(3);
          localObject.setMsgType(1);
          localObject.setData("");
        }
        catch (Exception localException)
        {
          LogUtil.e(localException);
          return;
        }
        this.pushService.getConnection().sendPacket(localObject);
      }
      this.pushService.onLinkActive();
    }
  }
}
