/*
 * Runnable that moves the workspace to the next detection type in its sequence and starts
 * detecting it.
 */
package com.alipay.mobile.security.faceauth.model;

import com.megvii.livenessdetection.Detector;
import com.norriria.android.hotspot.Hack;

final class DetectionAdvanceTask implements Runnable {
    final Workspace workspace;

    DetectionAdvanceTask(Workspace workspace) {
        this.workspace = workspace;
        Class<Hack> hack = Hack.class;
    }

    @Override
    public final void run() {
        Detector.DetectionType detectType = this.workspace.detectionSequence.nextType();
        // The type is switched before detection starts, so the new detection runs on the new type.
        this.workspace.switchDetectionType(detectType);
        this.workspace.startDetection();
    }
}
