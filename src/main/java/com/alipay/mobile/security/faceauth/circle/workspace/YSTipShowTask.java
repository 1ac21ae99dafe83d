/*
 * Unless the YS detect task is stopped, shows its tip and posts YSTipHideTask to hide it one
 * second later.
 */
package com.alipay.mobile.security.faceauth.circle.workspace;

import android.view.View;

import com.norriria.android.hotspot.Hack;

final class YSTipShowTask implements Runnable {
    final YSDetectTask task;

    YSTipShowTask(YSDetectTask task) {
        this.task = task;
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public final void run() {
        if (!task.stopped) {
            if (task.views != null) {
                task.views.getTip().setVisibility(View.VISIBLE);
            }
            // Requires handler to be non-null whenever the task is not stopped.
            task.handler.postDelayed(new YSTipHideTask(this), 1000L);
        }
    }
}
