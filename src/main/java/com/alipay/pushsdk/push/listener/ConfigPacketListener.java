/*
 * Handles server configuration packets (message id 14) by parsing the ServerCfg string nested in
 * the packet's JSON. An adToken is stored and announced to the app's own service through an
 * intent. Keep-alive time, reconnect time, heart timeout and two control flags go into the static
 * ConnectionSettings, and a non-empty server list is saved through ServerListManager. Other
 * packets are ignored.
 */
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

public class ConfigPacketListener
  implements PacketListener
{
  private static final String TAG = LogUtil.makeLogTag(ConfigPacketListener.class);
  private final PushCore pushService;

  public ConfigPacketListener(PushCore pushService)
  {
    this.pushService = pushService;
  }

  @Override
  public final void processPacket(Packet packet)
  {
    dex2jar2.mark(dex2jar2.check() ? 1 : 0);
    // A new filter is built for each packet; only id 14 is handled.
    MessageIdFilter messageIdFilter = new MessageIdFilter(14);
    if (messageIdFilter.accept(packet)) {
      String data = packet.getData();
      try
      {
        // optString gives an empty string when ServerCfg is absent, and parsing that empty string
        // throws, so the inner catch logs it.
        String serverCfg = new JSONObject(data).optString("ServerCfg");
        LogUtil.d(3, TAG, "processPacket() ServerCfg=" + serverCfg);
        try
        {
          JSONObject config = new JSONObject(serverCfg);
          String adToken = config.optString("adToken");
          if ((adToken != null) && (adToken.length() > 0))
          {
            PushAppInfo pushAppInfo = new PushAppInfo(this.pushService.context);
            pushAppInfo.setAppToken(adToken);
            Context context = this.pushService.context;
            // Action and category both derive from the package name, and setPackage limits
            // delivery to this app.
            Intent intent = new Intent(context.getPackageName() + ".push.action.REGISTRATION_ID");
            intent.setPackage(context.getPackageName());
            intent.putExtra("push_adtoken", adToken);
            intent.addCategory(context.getPackageName());
            context.startService(intent);
            LogUtil.d(3, TAG, "CfgPacketListenerImpl startService with appToken=" + adToken + " action:" + intent.getAction());
          }
          // optInt yields 0 when a key is missing or not numeric, so a config without these keys
          // passes 0 to both setters.
          ConnectionSettings.setKeepLiveTime(config.optInt("keepLiveTime"));
          ConnectionSettings.setReconnectTime(config.optInt("reconnectTime"));
          String serverList = config.optString("serverList");
          if ((serverList != null) && (serverList.length() > 0))
          {
            ServerListManager serverListManager = new ServerListManager(this.pushService.context);
            serverListManager.saveServerList(serverList);
          }
          String heartTimeout = config.optString("heartTimeout");
          if ((heartTimeout != null) && (heartTimeout.length() > 0))
          {
            // A non-numeric value throws NumberFormatException, which is not a JSONException and
            // leaves this method; settings applied above stay applied.
            ConnectionSettings.setHeartTimeout(Integer.parseInt(heartTimeout));
          }
          String ctrlSelf = config.optString("ctrlSelf");
          // Only the text "false", in any case, turns the flag off; a missing key or any other
          // value turns it on.
          if ((ctrlSelf != null) && (ctrlSelf.equalsIgnoreCase("false")))
          {
            ConnectionSettings.setCtrlSelf(false);
          }
          else
          {
            ConnectionSettings.setCtrlSelf(true);
          }
          String ctrlAlways = config.optString("ctrlAlways");
          if ((ctrlAlways != null) && (ctrlAlways.equalsIgnoreCase("false")))
          {
            ConnectionSettings.setCtrlAlways(false);
          }
          else
          {
            ConnectionSettings.setCtrlAlways(true);
          }
          LogUtil.d(4, TAG, "parseCfgLinkHold ctrlAlways=" + ConnectionSettings.isCtrlAlways() + ", ctrlSelf=" + ConnectionSettings.isCtrlSelf());
          LogUtil.d(3, TAG, "parseCfgLinkHold() reconnectTime=" + ConnectionSettings.getReconnectTime() + "s" + ", " + "keepLiveTime=" + ConnectionSettings.getKeepLiveTime() + "s" + ", " + "serverList=" + serverList);
        }
        catch (JSONException e)
        {
          // Reached when the outer data parsed but ServerCfg is not valid JSON; anything applied
          // before the failure stays applied.
          LogUtil.e(e);
        }
      }
      catch (JSONException e)
      {
        LogUtil.e(e);
      }
    }
  }
}
