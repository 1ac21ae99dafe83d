/*
 * Sends the account registration packet over the current connection, skipping the work when the
 * core already reports being registered. It builds a RegisterRequest with message id and type 0.
 * Its data is the JSON from AddrStore plus a "trigger" entry from PushTrigger. It then attaches
 * the core's login-result, errno, heartbeat, notification and config listeners to the connection
 * and queues the packet on the connection manager. When AddrStore yields no JSON, nothing is sent
 * and no listeners are added.
 */
package com.alipay.pushsdk.push;

import com.alipay.pushsdk.push.packet.Packet;
import com.alipay.pushsdk.push.packet.RegisterRequest;
import com.alipay.pushsdk.util.AddrStore;
import com.alipay.pushsdk.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class RegisterTask implements Runnable {
    final PushCore pushManager;
    final PushCore pushManagerRef;

    /* synthetic */ RegisterTask(PushCore pushManager, byte b) {
        this(pushManager);
    }

    private RegisterTask(PushCore pushManager) {
        this.pushManager = pushManager;
        this.pushManagerRef = this.pushManager;
    }

    @Override
    public final void run() {
        PushCore.log("===== RegisterTask.run()=====");
        if (this.pushManagerRef.isRegistered()) {
            PushCore.log("Account registered already");
            return;
        }
        Packet registerMessage;
        try {
            registerMessage = new RegisterRequest();
            registerMessage.setMsgId(0);
            registerMessage.setMsgType(0);
        } catch (Exception e) {
            LogUtil.e(e);
            return;
        }
        JSONObject json = new AddrStore(this.pushManager.context).toJson();
        if (json != null) {
            try {
                PushCore pushManager = this.pushManagerRef;
                PushCore.log("PushManager() getPushTrigger enter.");
                json.put("trigger", new PushTrigger(pushManager.context).build());
                registerMessage.setData(json.toString());
                PushCore.log("RegisterTask() registration will be sent! data:" + registerMessage.getData());
            } catch (JSONException e2) {
                LogUtil.e(e2);
            }
            // All five listeners are attached to the connection before the packet is handed to the
            // connection manager.
            this.pushManager.connection.add(this.pushManagerRef.getLoginResultListener());
            this.pushManager.connection.add(this.pushManagerRef.getErrnoListener());
            this.pushManager.connection.add(this.pushManagerRef.getHeartBeatListener());
            this.pushManager.connection.add(this.pushManagerRef.getNotificationListener());
            this.pushManager.connection.add(this.pushManagerRef.getConfigListener());
            PushCore.log("RegisterTask() registration will be sent! length=" + registerMessage.getData().length());
            PushCore.log("RegisterTask() pushManager=" + this.pushManagerRef.hashCode());
            this.pushManagerRef.getConnectionManager().add(registerMessage);
        } else {
            PushCore.log("RegisterTask() getRequestObj is null!");
        }
    }
}
