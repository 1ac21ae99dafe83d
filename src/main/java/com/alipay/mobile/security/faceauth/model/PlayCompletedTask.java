/*
 * Runnable that calls playCompleted on its workspace, so the call can be posted to another thread
 * or delayed.
 */
package com.alipay.mobile.security.faceauth.model;

import com.norriria.android.hotspot.Hack;

final class PlayCompletedTask implements Runnable {
    final Workspace workspace;

    PlayCompletedTask(Workspace workspace) {
        this.workspace = workspace;
        Class<Hack> hack = Hack.class;
    }

    @Override
    public final void run() {
        this.workspace.playCompleted();
    }
}
