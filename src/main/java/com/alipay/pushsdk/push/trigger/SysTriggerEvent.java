/*
 * Handles system triggers of types 11, 12, 13, 15 and 17. It chooses between a first connect, a
 * heartbeat and a reconnect from the push core's last create-connect time and its connection
 * state. For type 17 it also forces a reset of both timestamps and the runtime.
 */
package com.alipay.pushsdk.push.trigger;

import com.alipay.pushsdk.push.PushCore;
import com.alipay.pushsdk.push.PushRuntime;
import com.alipay.pushsdk.push.connection.ConnectionSettings;
import com.alipay.pushsdk.util.TimeUtil;
import com.alipay.pushsdk.util.log.LogUtil;

public final class SysTriggerEvent extends TriggerEvent {

    public SysTriggerEvent(PushCore pushCore) {
        super(pushCore);
    }

    @Override
    public final void execute() {
        long createConnectTime = pushCore.getLastCreateConnectTime();
        long lastConnectTime = ConnectionSettings.getLastConnectedTime();

        long lostedTime = System.currentTimeMillis() - lastConnectTime;
        LogUtil.d("sysTriggerEvent_onExecute isConnected=" + pushCore.isConnected()
                + ", lostedTime=" + lostedTime
                + ", lastConnectedTime=" + TimeUtil.formatTime(lastConnectTime)
                + ", lastCreateConnectTime=" + TimeUtil.formatTime(createConnectTime));

        // A create-connect time of zero means no connection has been created yet, so a plain
        // connect is made whatever the connection state.
        if (createConnectTime == 0) {
            LogUtil.d("start connect SysTriggerEvent pushtrack:" + trackTag);
            pushCore.connect();
        } else {
            if (pushCore.isConnected()) {
                LogUtil.d("submit heartbeat SysTriggerEvent pushtrack:" + trackTag);
                pushCore.sendHeartbeat();
            } else {
                if ("17".equals(getTriggerType())) {
                    LogUtil.d("start reconnect SysTriggerEvent pushtrack:" + trackTag);
                    // Type 17 zeroes both timestamps before reconnecting, so a later system
                    // trigger finds createConnectTime 0 and takes the connect branch, unless
                    // reconnect sets the time again.
                    pushCore.setLastCreateConnectTime(0L);
                    ConnectionSettings.setLastConnectedTime(0L);
                    PushRuntime.resetRuntime();
                    pushCore.reconnect();
                } else {
                    LogUtil.d("no connect SysTriggerEvent pushtrack:" + trackTag);
                    int curReconnectCount = PushRuntime.getReconnectCount();
                    // Other types reconnect only when the runtime's reconnect count is negative;
                    // otherwise nothing is done.
                    if (curReconnectCount < 0) {
                        LogUtil.d("start reconnect SysTriggerEvent pushtrack:" + trackTag);
                        pushCore.reconnect();
                    }
                }
            }
        }
    }
}
