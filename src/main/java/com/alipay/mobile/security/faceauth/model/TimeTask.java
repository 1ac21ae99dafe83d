/*
 * Runnable that passes a fixed time value to the workspace listener's onTime.
 */
package com.alipay.mobile.security.faceauth.model;

import com.norriria.android.hotspot.Hack;

final class TimeTask implements Runnable {
    final Workspace workspace;
    final int       time;

    TimeTask(Workspace workspace, int time) {
        this.workspace = workspace;
        this.time = time;
        Class<Hack> hack = Hack.class;
    }

    @Override
    public final void run() {
        // The listener must be set by the time this runs, since it is used with no null check.
        workspace.listener.onTime(time);
    }
}
