/*
 * Handles notification packets (message id 4) and refreshes both receive timestamps. Non-empty
 * data is parsed into NotifierInfo and shown through NotificationHelper with the app's
 * SHOW_NOTIFICATION action. If app notifications are enabled, it sends back an acknowledgement
 * carrying the message key. Invalid JSON stops processing before any acknowledgement.
 */
package com.alipay.pushsdk.push.listener;

import com.alipay.pushsdk.data.NotifierInfo;
import com.alipay.pushsdk.push.MessageIdFilter;
import com.alipay.pushsdk.push.NotificationPermissionChecker;
import com.alipay.pushsdk.push.PushCore;
import com.alipay.pushsdk.push.packet.Packet;
import com.alipay.pushsdk.push.packet.RegisterRequest;
import com.alipay.pushsdk.push.connection.ConnectionSettings;
import com.alipay.pushsdk.util.NotificationHelper;
import com.alipay.pushsdk.util.log.LogUtil;
import com.nortenix.dex2jar2;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationPacketListener
  implements PacketListener
{
  private static final String TAG = LogUtil.makeLogTag(NotificationPacketListener.class);
  private final PushCore pushService;

  public NotificationPacketListener(PushCore pushService)
  {
    this.pushService = pushService;
  }

  @Override
  public final void processPacket(Packet packet)
  {
    dex2jar2.mark(dex2jar2.check() ? 1 : 0);
    if (new MessageIdFilter(4).accept(packet))
    {
      ConnectionSettings.setLastRecvTime(System.currentTimeMillis());
      this.pushService.setLastRecvTime(System.currentTimeMillis());
      LogUtil.d(3, TAG, "NotificationPacketListener.processPacket()...");
      NotificationHelper notificationHelper = new NotificationHelper(this.pushService.context);
      String data = packet.getData();
      NotifierInfo notifierInfo = null;
      // Null or empty data skips display, and notifierInfo stays null for the acknowledgement
      // step.
      if ((data != null) && (data.length() > 0))
      {
        try
        {
          JSONObject json = new JSONObject(data);
          notifierInfo = NotificationHelper.parseNotifierInfo(json);
          notificationHelper.sendNotification(notifierInfo, this.pushService.context.getPackageName() + ".push.action.SHOW_NOTIFICATION");
        }
        catch (JSONException e)
        {
          LogUtil.e(e);
          return;
        }
      }
      // Whether an acknowledgement is sent depends on this check, not on whether a notification
      // was shown.
      if (new NotificationPermissionChecker(this.pushService.context).isEnabled())
      {
        Packet respPacket;
        try
        {
          respPacket = new RegisterRequest();
          // The acknowledgement reuses message id 4 with message type 1, and its body is {"k":
          // msgKey}.
          respPacket.setMsgId(4);
          respPacket.setMsgType(1);
        }
        catch (Exception e)
        {
          LogUtil.e(e);
          return;
        }
        try
        {
          JSONObject respJson = new JSONObject();
          // When data was empty, notifierInfo is null here; the exception that follows is caught
          // below and logged, so nothing is sent.
          respJson.put("k", notifierInfo.getMsgKey());
          respPacket.setData(respJson.toString());
          LogUtil.d("processPacket() respPacket will be sent. dataResp:" + respJson.toString());
          this.pushService.getConnection().sendPacket(respPacket);
        }
        catch (Exception e)
        {
          LogUtil.e(e);
        }
      }
    }
  }
}
