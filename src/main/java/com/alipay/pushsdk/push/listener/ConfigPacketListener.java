package com.alipay.pushsdk.push.listener;

import android.content.Context;
import android.content.Intent;

import com.alipay.pushsdk.push.MessageIdFilter;
import com.alipay.pushsdk.push.PushAppInfo;
import com.alipay.pushsdk.push.PushCore;
import com.alipay.pushsdk.push.ServerListManager;
import com.alipay.pushsdk.push.packet.Packet;
import com.alipay.pushsdk.push.connection.ConnectionSettings;
import com.alipay.pushsdk.util.log.LogUtil;
import com.nortenix.dex2jar2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Applies server-sent configuration from packets with message id 14 to the shared connection
 * settings. A bad payload is logged and the settings stay as they were.
 */
public class ConfigPacketListener
  implements PacketListener
{
  private static final String TAG = LogUtil.makeLogTag(ConfigPacketListener.class);
  private final PushCore pushService;

  public ConfigPacketListener(PushCore paramPushSerivce)
  {
    this.pushService = paramPushSerivce;
  }

  @Override
  public final void processPacket(Packet paramPacket)
  {
    dex2jar2.mark(dex2jar2.check() ? 1 : 0);
    MessageIdFilter localMessageIdFilter = new MessageIdFilter(14);
    if (localMessageIdFilter.accept(paramPacket)) {
      String str1 = paramPacket.getData();
      try
      {
        // The configuration is a JSON string nested inside the packet's JSON. A missing
        // "ServerCfg" yields an empty string, which fails to parse and goes to the inner catch.
        String str2 = new JSONObject(str1).optString("ServerCfg");
        LogUtil.d(3, TAG, "processPacket() ServerCfg=" + str2);
        try
        {
          JSONObject localJSONObject4 = new JSONObject(str2);
          JSONObject localJSONObject5 = localJSONObject4;
          String str = localJSONObject5.optString("adToken");
          // Only a non-empty token is stored and sent to the app's own service, scoped to its
          // package by both the package and the category.
          if ((str != null) && (str.length() > 0))
          {
            PushAppInfo localPushAppInfo = new PushAppInfo(this.pushService.context);
            localPushAppInfo.setAppToken(str);
            Context localContext = this.pushService.context;
            Intent localIntent = new Intent(localContext.getPackageName() + ".push.action.REGISTRATION_ID");
            localIntent.setPackage(localContext.getPackageName());
            localIntent.putExtra("push_adtoken", str);
            localIntent.addCategory(localContext.getPackageName());
            localContext.startService(localIntent);
            LogUtil.d(3, TAG, "CfgPacketListenerImpl startService with appToken=" + str + " action:" + localIntent.getAction());
          }
          // optInt returns 0 for an absent key, so a config without these keys sets both times to
          // 0 instead of keeping the old values.
          ConnectionSettings.setKeepLiveTime(localJSONObject5.optInt("keepLiveTime"));
          ConnectionSettings.setReconnectTime(localJSONObject5.optInt("reconnectTime"));
          String str4 = localJSONObject5.optString("serverList");
          if ((str4 != null) && (str4.length() > 0))
          {
            ServerListManager localServerListManager = new ServerListManager(this.pushService.context);
            localServerListManager.saveServerList(str4);
          }
          // heartTimeout arrives as a string. An absent or empty value keeps the current timeout.
          String str5 = localJSONObject5.optString("heartTimeout");
          if ((str5 != null) && (str5.length() > 0))
          {
            ConnectionSettings.setHeartTimeout(Integer.parseInt(str5));
          }
          String str6 = localJSONObject5.optString("ctrlSelf");
          // Only an explicit "false", in any case, turns this off. An absent key or any other
          // value turns it on. ctrlAlways below follows the same rule.
          if ((str6 != null) && (str6.equalsIgnoreCase("false")))
          {
            ConnectionSettings.setCtrlSelf(false);
          }
          else
          {
            ConnectionSettings.setCtrlSelf(true);
          }
          String str7 = localJSONObject5.optString("ctrlAlways");
          if ((str7 != null) && (str7.equalsIgnoreCase("false")))
          {
            ConnectionSettings.setCtrlAlways(false);
          }
          else
          {
            ConnectionSettings.setCtrlAlways(true);
          }
          LogUtil.d(4, TAG, "parseCfgLinkHold ctrlAlways=" + ConnectionSettings.isCtrlAlways() + ", ctrlSelf=" + ConnectionSettings.isCtrlSelf());
          LogUtil.d(3, TAG, "parseCfgLinkHold() reconnectTime=" + ConnectionSettings.getReconnectTime() + "s" + ", " + "keepLiveTime=" + ConnectionSettings.getKeepLiveTime() + "s" + ", " + "serverList=" + str4);
        }
        catch (JSONException localJSONException2)
        {
          LogUtil.e(localJSONException2);
        }
      }
      catch (JSONException localJSONException1)
      {
        LogUtil.e(localJSONException1);
      }
    }
  }
}
