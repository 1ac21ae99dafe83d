/*
 * Steps a countdown held on a DetectTimerTask each time the timer fires, and reports the time left
 * to that task's listener when one is set.
 */
package com.alipay.mobile.security.faceauth.model;

import com.norriria.android.hotspot.Hack;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {
    final DetectTimerTask  detectTask;

    CountdownTask(DetectTimerTask detectTask) {
        this.detectTask = detectTask;
        Class<Hack> hack = Hack.class;
    }

    @Override
    public final void run() {
        // Each tick subtracts one interval, e.g. 1000 with interval 300 gives 700, 400, 100, then
        // -200, which is clamped to 0, and the timer is cancelled, so the listener's last value is
        // 0.
        detectTask.remainingTime = detectTask.remainingTime - detectTask.interval;
        if (detectTask.remainingTime <= 0) {
            detectTask.remainingTime = 0;
            detectTask.timer.cancel();
        }

        if (detectTask.listener != null) {
            detectTask.listener.countdown(detectTask.remainingTime);
        }
    }
}
