package com.alipay.pushsdk.push.trigger;

import com.alipay.pushsdk.push.PushCore;
import com.alipay.pushsdk.util.log.LogUtil;

/**
 * Built for types 0, 1 and 2 (the app opened push, set its user or changed the setting): a live
 * connection gets a heartbeat, otherwise the client connects.
 */
public final class ServiceTriggerEvent extends TriggerEvent {

    public ServiceTriggerEvent(PushCore pushCore) {
        super(pushCore);
    }

    @Override
    public final void execute() {
        if (pushCore.isConnected()) {
            LogUtil.d("submit heartbeat ServiceTriggerEvent pushtrack:" + trackTag);
            pushCore.sendHeartbeat();
        } else {
            LogUtil.d("start connect ServiceTriggerEvent pushtrack:" + trackTag);
            pushCore.connect();
        }
    }
}
