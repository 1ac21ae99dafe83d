/*
 * Runnable posted by CountdownListener when the countdown reaches zero; it shows the timeout alert
 * through the listener's workspace.
 */
package com.alipay.mobile.security.faceauth.circle.workspace;

import com.norriria.android.hotspot.Hack;

final class TimeoutAlertTask implements Runnable {
    final CountdownListener listener;

    TimeoutAlertTask(CountdownListener listener) {
        this.listener = listener;
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public final void run() {
        listener.workspace.showAlert(AlertType.ALERT_TIMEOUT);
    }
}
