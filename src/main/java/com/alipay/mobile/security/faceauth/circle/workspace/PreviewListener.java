/*
 * Camera preview callback that turns each raw YUV frame into a YUVFrame and hands it to the face
 * service's quality detection, whose results reach the workspace through its face callback. While
 * frameCaptured is false it reads the preview size from the camera and caches width, height and
 * angle on the workspace; otherwise it reuses the cached size. Frames are dropped while the
 * workspace is paused or when no camera is given.
 */
package com.alipay.mobile.security.faceauth.circle.workspace;

import android.hardware.Camera;

import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.faceauth.api.YUVFrame;
import com.alipay.mobile.security.faceauth.widget.CameraSurfaceView;
import com.norriria.android.hotspot.Hack;

/**
 * 相机预览数据采集回调
 */
final class PreviewListener implements CameraSurfaceView.Listener {
    final FaceCircleWorkspace workspace;

    PreviewListener(FaceCircleWorkspace workspace) {
        this.workspace = workspace;
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public final void surfaceCreated() {
    }

    @Override
    public final void surfaceChanged(double width, double height) {
    }

    @Override
    public final void surfaceDestroyed() {
    }

    @Override
    public final void onPreviewFrame(byte[] yuv, Camera camera, int angle, int length) {
        if (!workspace.interruptedOnPause && camera != null) {
            YUVFrame yuvFrame = new YUVFrame();
            if (workspace.algorithmAuto) {
                // Automatic mode uses 360 minus the reported angle, so 90 gives 270 and 0 gives
                // 360 rather than 0; otherwise the fixed algorithmAngle is used.
                yuvFrame.angle = 360 - angle;
            } else {
                yuvFrame.angle = workspace.algorithmAngle;
            }
            yuvFrame.yuvData = yuv;
            if (!workspace.frameCaptured) {
                workspace.initPreviewSize();
                try {
                    yuvFrame.previewWidth = camera.getParameters().getPreviewSize().width;
                    yuvFrame.previewHeight = camera.getParameters().getPreviewSize().height;
                } catch (Exception e) {
                    BioLog.e(e.toString());
                }
                workspace.frameCount = yuvFrame.previewWidth;
                workspace.lastErrorCode = yuvFrame.previewHeight;
                workspace.sampleCount = yuvFrame.angle;
            } else {
                yuvFrame.previewWidth = workspace.frameCount;
                yuvFrame.previewHeight = workspace.lastErrorCode;
            }
            // The returned code is only logged; detection results reach the workspace through
            // mFaceCallback.
            int errorCode = workspace.faceService.faceQualityDetection(yuvFrame, workspace.mFaceCallback);
            BioLog.i("onPreviewFrame result:" + errorCode);
        }
    }

    @Override
    public final void onSurfaceError(int errCode) {
        // 1014 is the only error code handled, shown as the missing camera permission alert; every
        // other code is ignored.
        if (errCode == 1014) {
            workspace.showAlert(AlertType.ALERT_NO_PERMISSION_OF_CAMERA);
        }
    }
}
