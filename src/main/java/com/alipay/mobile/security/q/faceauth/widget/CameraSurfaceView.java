package com.alipay.mobile.security.q.faceauth.widget;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alipay.mobile.security.faceauth.info.CameraInfo;
import com.alipay.mobile.security.faceauth.info.LocalFaceSettingContent;
import com.alipay.mobile.security.q.faceauth.util.FaceLog;

/**
 * Shows the front camera's preview and hands each preview frame to the listener. A camera that
 * can't be opened is reported as error 1014.
 */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    public interface Listener {
        void onPreviewFrame(byte[] data, Camera camera);

        void surfaceCreated();

        void surfaceChanged();

        void surfaceDestroyed();

        void onSurfaceError(int code);
    }

    public static final int ERROR_CAMERA_UNCONNECT = 1014;

    private Listener mSurfaceViewListener;
    private Camera mCamera;

    public CameraSurfaceView(Context context) {
        this(context, null);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setSurfaceViewListener(Listener listener) {
        this.mSurfaceViewListener = listener;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera = Camera.open(findFrontCamera());
            CameraInfo cameraInfo = LocalFaceSettingContent.getInstance(getContext()).getDeviceSetting().getCameraInfo();
            mCamera.setDisplayOrientation(cameraInfo.getDisplayOrientation());
            mCamera.setPreviewDisplay(holder);
            mCamera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    if (mSurfaceViewListener != null) {
                        mSurfaceViewListener.onPreviewFrame(data, camera);
                    }
                }
            });
            mCamera.startPreview();
        } catch (Exception e) {
            FaceLog.e(e.toString());
            releaseCamera();
            if (mSurfaceViewListener != null) {
                mSurfaceViewListener.onSurfaceError(ERROR_CAMERA_UNCONNECT);
            }
            return;
        }
        if (mSurfaceViewListener != null) {
            mSurfaceViewListener.surfaceCreated();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mSurfaceViewListener != null) {
            mSurfaceViewListener.surfaceChanged();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
        if (mSurfaceViewListener != null) {
            mSurfaceViewListener.surfaceDestroyed();
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private int findFrontCamera() {
        int count = Camera.getNumberOfCameras();
        for (int i = 0; i < count; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return 0;
    }
}
