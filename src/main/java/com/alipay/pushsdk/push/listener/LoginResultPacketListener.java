/*
 * Handles login result packets (message id 0): it marks the core logged in, refreshes both receive
 * timestamps, and calls onLinkActive only when the JSON field "result" equals "100".
 */
package com.alipay.pushsdk.push.listener;

import com.alipay.pushsdk.push.PushCore;
import com.alipay.pushsdk.push.MessageIdFilter;
import com.alipay.pushsdk.push.PushRuntime;
import com.alipay.pushsdk.push.packet.Packet;
import com.alipay.pushsdk.push.connection.ConnectionSettings;
import com.alipay.pushsdk.util.log.LogUtil;
import com.nortenix.dex2jar2;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResultPacketListener
  implements PacketListener
{
  private static final String TAG = LogUtil.makeLogTag(LoginResultPacketListener.class);
  private final PushCore pushService;

  public LoginResultPacketListener(PushCore pushService)
  {
    this.pushService = pushService;
  }

  @Override
  public final void processPacket(Packet packet)
  {
    dex2jar2.mark(dex2jar2.check() ? 1 : 0);
    if (new MessageIdFilter(0).accept(packet))
    {
      boolean success = true;
      // The logged-in flag is set before the result is checked and stays true when the result is
      // not "100"; only unparseable JSON clears it.
      this.pushService.setLoggedIn(true);
      ConnectionSettings.setLastRecvTime(System.currentTimeMillis());
      this.pushService.setLastRecvTime(System.currentTimeMillis());
      String data = packet.getData();
      try
      {
        JSONObject json = new JSONObject(data);
        String result = json.optString("result");
        // Example: {"result":"100"} activates the link, and so does {"result":100}, since
        // optString turns the number into "100"; a missing key gives "" and fails.
        if ((result != null) && (result.equals("100")))
        {
          LogUtil.d(3, TAG, "processPacket result=100");
        }
        else
        {
          success = false;
        }
        PushRuntime.getInstance();
      }
      catch (JSONException e)
      {
        this.pushService.setLoggedIn(false);
        success = false;
        LogUtil.e(e);
      }
      if (success)
        this.pushService.onLinkActive();
    }
  }
}
