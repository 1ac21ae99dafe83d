package com.alipay.pushsdk.push;

import com.alipay.pushsdk.push.b.Packet;
import com.alipay.pushsdk.push.b.RegisterMessage;
import com.alipay.pushsdk.util.AddrStore;
import com.alipay.pushsdk.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class RegisterTask implements Runnable {
    final PushManager pushManager;
    final PushManager pushManagerRef;

    /* synthetic */ RegisterTask(PushManager pushManager, byte b) {
        this(pushManager);
    }

    private RegisterTask(PushManager pushManager) {
        this.pushManager = pushManager;
        this.pushManagerRef = this.pushManager;
    }

    @Override
    public final void run() {
        PushManager.log("===== RegisterTask.run()=====");
        if (this.pushManagerRef.isRegistered()) {
            PushManager.log("Account registered already");
            return;
        }
        Packet registerMessage;
        try {
            registerMessage = new RegisterMessage();
            registerMessage.setType(0);
            registerMessage.setFlags(0);
        } catch (Exception e) {
            LogUtil.e(e);
            return;
        }
        JSONObject json = new AddrStore(this.pushManager.context).toJson();
        if (json != null) {
            try {
                PushManager pushManager = this.pushManagerRef;
                PushManager.log("PushManager() getPushTrigger enter.");
                json.put("trigger", new PushTrigger(pushManager.context).build());
                registerMessage.setBody(json.toString());
                PushManager.log("RegisterTask() registration will be sent! data:" + registerMessage.getData());
            } catch (JSONException e2) {
                LogUtil.e(e2);
            }
            this.pushManager.connection.add(this.pushManagerRef.getPacket1());
            this.pushManager.connection.add(this.pushManagerRef.getPacket2());
            this.pushManager.connection.add(this.pushManagerRef.getPacket3());
            this.pushManager.connection.add(this.pushManagerRef.getPacket4());
            this.pushManager.connection.add(this.pushManagerRef.getPacket5());
            PushManager.log("RegisterTask() registration will be sent! length=" + registerMessage.getLength());
            PushManager.log("RegisterTask() pushManager=" + this.pushManagerRef.hashCode());
            this.pushManagerRef.getConnectionManager().add(registerMessage);
        } else {
            PushManager.log("RegisterTask() getRequestObj is null!");
        }
    }
}
