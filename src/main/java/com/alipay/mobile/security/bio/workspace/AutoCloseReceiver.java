/*
 * Receives broadcasts for a BioFragmentContainer and passes every intent to its onReceiveAction;
 * an intent with the autoclose action first runs the container's verify callback and
 * commandFinished.
 */
package com.alipay.mobile.security.bio.workspace;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.security.bio.utils.BioLog;
import com.norriria.android.hotspot.Hack;

final class AutoCloseReceiver extends BroadcastReceiver
{
    final BioFragmentContainer container;

    AutoCloseReceiver(BioFragmentContainer container){
        super();
        this.container = container;
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Comparing against the constant means a null action is simply not matched instead of
        // throwing.
        if ("com.alipay.mobile.security.bio.autoclose".equals(intent.getAction())) {
            container.verifyCallBackEvent();
            BioLog.i("verifyCallBackEvent rev");
            container.commandFinished();
        }
        container.onReceiveAction(intent);
    }
}
