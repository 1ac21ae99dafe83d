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

/**
 * Shows notifications from packets with message id 4. When the app may post notifications, it
 * acknowledges them with the message key.
 */
public class NotificationPacketListener
  implements PacketListener
{
  private static final String TAG = LogUtil.makeLogTag(NotificationPacketListener.class);
  private final PushCore pushService;

  public NotificationPacketListener(PushCore paramPushService)
  {
    this.pushService = paramPushService;
  }

  @Override
  public final void processPacket(Packet paramPacket)
  {
    dex2jar2.mark(dex2jar2.check() ? 1 : 0);
    if (new MessageIdFilter(4).accept(paramPacket))
    {
      ConnectionSettings.setLastRecvTime(System.currentTimeMillis());
      this.pushService.setLastRecvTime(System.currentTimeMillis());
      LogUtil.d(3, TAG, "NotificationPacketListener.processPacket()...");
      NotificationHelper localNotificationHelper = new NotificationHelper(this.pushService.context);
      String str1 = paramPacket.getData();
      NotifierInfo localNotifierInfo2 = null;
      // Null or empty data skips showing and parsing, but still reaches the acknowledgement step
      // with no parsed info.
      if ((str1 != null) && (str1.length() > 0))
      {
        try
        {
          JSONObject localJSONObject = new JSONObject(str1);
          NotifierInfo localNotifierInfo1 = NotificationHelper.parseNotifierInfo(localJSONObject);
          localNotifierInfo2 = localNotifierInfo1;
          localNotificationHelper.sendNotification(localNotifierInfo2, this.pushService.context.getPackageName() + ".push.action.SHOW_NOTIFICATION");
        }
        catch (JSONException localJSONException)
        {
          LogUtil.e(localJSONException);
          // Malformed JSON returns here, before any acknowledgement is sent.
          return;
        }
      }
      // The acknowledgement is sent only while notifications are enabled for the app.
      if (new NotificationPermissionChecker(this.pushService.context).isEnabled())
      {
        Packet localObject1;
        try
        {
          localObject1 = new RegisterRequest();
          localObject1.setMsgId(4);
          localObject1.setMsgType(1);
        }
        catch (Exception localException)
        {
          LogUtil.e(localException);
          return;
        }
        try
        {
          JSONObject localJSONObject = new JSONObject();
          // The key "k" carries the message key. Any failure while building or sending is logged
          // and dropped, with no retry.
          localJSONObject.put("k", localNotifierInfo2.getMsgKey());
          localObject1.setData(localJSONObject.toString());
          LogUtil.d("processPacket() respPacket will be sent. dataResp:" + localJSONObject.toString());
          this.pushService.getConnection().sendPacket(localObject1);
        }
        catch (Exception localException2)
        {
          LogUtil.e(localException2);
        }
      }
    }
  }
}
