/*
 * Second half of YSPromptRecordTask's one-second prompt: hides the tip and refreshes the detect
 * task's tip state, doing nothing once views is gone.
 */
package com.alipay.mobile.security.faceauth.circle.workspace;

import android.view.View;

import com.norriria.android.hotspot.Hack;

final class YSPromptHideTask implements Runnable {
    final YSPromptRecordTask parent;

    YSPromptHideTask(YSPromptRecordTask parent) {
        this.parent = parent;
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public final void run() {
        if (parent.task.views != null) {
            parent.task.views.getTip().setVisibility(View.GONE);
            parent.task.refreshTipState();
        }
    }
}
