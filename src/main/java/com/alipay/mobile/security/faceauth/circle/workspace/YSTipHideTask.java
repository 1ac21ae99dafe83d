/*
 * Hides the tip one second after YSTipShowTask showed it and refreshes the tip state, skipping
 * both when the detect task's views are gone.
 */
package com.alipay.mobile.security.faceauth.circle.workspace;

import android.view.View;

import com.norriria.android.hotspot.Hack;

final class YSTipHideTask implements Runnable {
    final YSTipShowTask parent;

    YSTipHideTask(YSTipShowTask parent) {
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
