/*
 * Runnable that reports the sequence's current detection type to the workspace, except when the
 * sequence has reached DONE.
 */
package com.alipay.mobile.security.faceauth.model;

import com.megvii.livenessdetection.Detector;
import com.norriria.android.hotspot.Hack;

final class DetectionTypeTask implements Runnable {
    final Workspace workspace;

    DetectionTypeTask(Workspace workspace) {
        this.workspace = workspace;
        Class<Hack> hack = Hack.class;
    }

    @Override
    public final void run() {
        Detector.DetectionType type = this.workspace.detectionSequence.currentType();
        // DONE marks the end of the sequence, not an action, so it is never passed to
        // notifyDetectionType.
        if (type != Detector.DetectionType.DONE) {
            workspace.notifyDetectionType(type);
        }
    }
}
