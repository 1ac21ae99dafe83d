/*
 * Handles the user trigger (type 10) by starting the push connection and logging which path was
 * taken.
 */
package com.alipay.pushsdk.push.trigger;

import com.alipay.pushsdk.push.PushCore;
import com.alipay.pushsdk.push.connection.ConnectionSettings;
import com.alipay.pushsdk.util.log.LogUtil;

public final class UserTriggerEvent extends TriggerEvent {

    public UserTriggerEvent(PushCore pushCore) {
        super(pushCore);
    }

    @Override
    public final void execute() {
        StringBuilder trackInfoSB = new StringBuilder();
        // Reconnects only when the core is not running and push is not disabled. Every other case,
        // including disabled push, calls connect.
        if (!pushCore.isRunning() && !ConnectionSettings.isPushDisabled()) {
            pushCore.reconnect();
            trackInfoSB.append("usertrigger onExecute push reconnect pushtrack:");
        } else {
            pushCore.connect();
            trackInfoSB.append("usertrigger onExecute push connect pushtrack:");
        }

        trackInfoSB.append(trackTag);
        LogUtil.d(trackInfoSB.toString());
    }
}
