/*
 * Runnable that hands its workspace to Workspace.access$3800, so that step can be posted to run
 * later.
 */
package com.alipay.mobile.security.faceauth.model;

import com.norriria.android.hotspot.Hack;

final class NextStepTask implements Runnable {
    final Workspace workspace;

    NextStepTask(Workspace workspace) {
        this.workspace = workspace;
        Class<Hack> hack = Hack.class;
    }

    @Override
    public final void run() {
        Workspace.access$3800(this.workspace);
    }
}
