/*
 * Handles error packets (message id 2). It refreshes both receive timestamps, reads the error code
 * from field "c", and resets the saved server list for codes 1 and 2. It then notifies the push
 * core through onErrorPacket.
 */
package com.alipay.pushsdk.push.listener;

import com.alipay.pushsdk.push.PushCore;
import com.alipay.pushsdk.push.MessageIdFilter;
import com.alipay.pushsdk.push.ServerListManager;
import com.alipay.pushsdk.push.packet.Packet;
import com.alipay.pushsdk.push.connection.ConnectionSettings;
import com.alipay.pushsdk.util.log.LogUtil;
import com.nortenix.dex2jar2;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrnoPacketListener
  implements PacketListener
{
  private static final String TAG = LogUtil.makeLogTag(ErrnoPacketListener.class);
  private final PushCore pushService;
  /**
   * Built once in the constructor, so pushService.context must already be set when this listener
   * is created.
   */
  ServerListManager serverListManager;

  public ErrnoPacketListener(PushCore pushService)
  {
    this.pushService = pushService;
    this.serverListManager = new ServerListManager(this.pushService.context);
  }

  @Override
  public final void processPacket(Packet packet)
  {
    dex2jar2.mark(dex2jar2.check() ? 1 : 0);
    if (new MessageIdFilter(2).accept(packet))
    {
      ConnectionSettings.setLastRecvTime(System.currentTimeMillis());
      this.pushService.setLastRecvTime(System.currentTimeMillis());
      String data = packet.getData();
      int errno;
      try
      {
        // optInt gives 0 when "c" is missing, and unparseable data gives -1; neither value resets
        // the server list.
        errno = new JSONObject(data).optInt("c");
      }
      catch (JSONException e)
      {
        LogUtil.e(e);
        errno = -1;
      }
      LogUtil.d(2, TAG, "processPacket() errno=" + errno);
      if ((errno == 1) || (errno == 2))
      {
        this.serverListManager.resetServerList();
      }
      // Runs for every error packet, whatever the code.
      this.pushService.onErrorPacket();
    }
  }
}
