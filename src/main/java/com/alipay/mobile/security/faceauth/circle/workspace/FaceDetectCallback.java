/*
 * Receives each quality-checked preview frame, stamps it with sensor readings and the preview
 * geometry cached on the workspace, publishes it as the workspace's latest frame, and forwards it
 * to the task manager as an ActionFrame.
 */
package com.alipay.mobile.security.faceauth.circle.workspace;

import com.alipay.mobile.security.bio.task.ActionFrame;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.faceauth.api.FaceCallback;
import com.alipay.mobile.security.faceauth.api.FaceFrame;
import com.norriria.android.hotspot.Hack;

/**
 * 相机预览图片质量回调
 */
final class FaceDetectCallback implements FaceCallback {
    final FaceCircleWorkspace workspace;

    FaceDetectCallback(FaceCircleWorkspace workspace) {
        this.workspace = workspace;
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public final void onDetected(FaceFrame frame) {
        BioLog.i("face onDetected has:" + frame.hasFace() + "  quality:" + frame.getFaceQuality());
        // The gyro value is truncated to an int for the device angle but passed untruncated to
        // setFgyroangle below.
        int y = (int) workspace.faceSensorListener.mGyro;
        frame.setDeviceAngle(y);
        // Despite their names, frameCount, lastErrorCode and sampleCount hold the preview width,
        // height and angle that PreviewListener cached on the uncaptured path.
        frame.setYuvWidth(workspace.frameCount);
        frame.setYuvHeight(workspace.lastErrorCode);
        frame.setYuvAngle(workspace.sampleCount);
        frame.setDeviceLight(workspace.lightSensorListener.mLightValue);
        frame.setFgyroangle(workspace.faceSensorListener.mGyro);

        synchronized (workspace.frameLock) {
            workspace.latestFrame = frame;
        }
        ActionFrame actionFrame = new ActionFrame(frame);
        // A frame that arrives before taskManager exists is only stored as the latest frame and is
        // not acted on.
        if (workspace.taskManager != null) {
            workspace.taskManager.doAction(actionFrame);
        }
    }
}
