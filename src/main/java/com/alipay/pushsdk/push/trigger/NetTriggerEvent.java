/*
 * Handles network-change triggers, which TriggerFactory creates for types 14 and 18. A live
 * connection is probed with a heartbeat. Otherwise the reconnect time is stamped, runtime state is
 * reset and a reconnect starts.
 */
package com.alipay.pushsdk.push.trigger;

import com.alipay.pushsdk.push.PushCore;
import com.alipay.pushsdk.push.PushRuntime;
import com.alipay.pushsdk.push.connection.ConnectionSettings;
import com.alipay.pushsdk.util.TimeUtil;
import com.alipay.pushsdk.util.log.LogUtil;

public final class NetTriggerEvent extends TriggerEvent {

    public NetTriggerEvent(PushCore pushCore) {
        super(pushCore);
    }

    @Override
    public final void execute() {
        // The TriggerEvent constructor has just copied this value from
        // pushCore.getConnectionTime(). The elapsed time derived from it is only logged.
        long lastConnectTime = ConnectionSettings.getLastConnectedTime();

        long lostedTime = System.currentTimeMillis() - lastConnectTime;

        LogUtil.d("netTriggerEvent_onExecute lostedTime=" + lostedTime
                + ", isConnected=" + pushCore.isConnected() + ", lastConnectedTime=" + TimeUtil.formatTime(lastConnectTime) + " pushtrack" + trackTag);

        if (pushCore.isConnected()) {
            LogUtil.d("submit heartbeat SysTriggerNetChange pushtrack" + trackTag);
            pushCore.sendHeartbeat();
        } else {
            LogUtil.d("start reconnect SysTriggerNetChange pushtrack" + trackTag);
            pushCore.setReconnectTime(System.currentTimeMillis());
            PushRuntime.resetRuntime();
            pushCore.reconnect();
        }
    }
}
