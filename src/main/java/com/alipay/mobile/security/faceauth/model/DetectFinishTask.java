/*
 * Runnable that tells the workspace listener detection has finished, then starts the upload of the
 * detection frame.
 */
package com.alipay.mobile.security.faceauth.model;

import com.norriria.android.hotspot.Hack;

final class DetectFinishTask implements Runnable {
    final Workspace workspace;

    DetectFinishTask(Workspace workspace) {
        this.workspace = workspace;
        Class<Hack> hack = Hack.class;
    }

    @Override
    public final void run() {
        // With no listener set, the upload is skipped as well.
        if (this.workspace.listener != null) {
            this.workspace.listener.onDetectCompleted();
            this.workspace.uploadDetectFrame();
        }
    }
}
