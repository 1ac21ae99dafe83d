/*
 * Wraps one android.hardware.Camera behind synchronized methods, so its lifecycle and parameter
 * changes all run under the manager's lock. openDriver opens the device and fixes the preview
 * size. updatePreviewDisplayHolder binds a surface and starts the preview, after which
 * requestPreviewFrame hands single frames to a callback. Each preview start creates a new
 * AutoFocusManager, which stopPreview and startPreviewRetry stop and drop. closeDriver releases
 * the device and clears the holder, size and previewing flag, so a later openDriver starts fresh.
 */
package com.cyrarex.kakalib.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.cyrarex.kakalib.camera.open.OpenCameraInterface;
import com.cyrarex.kakalib.util.KakaLibLog;

import java.io.IOException;
import java.util.List;

/**
 * Owns the scanner's camera: opens it (front or back first), binds the preview surface, hands one
 * preview frame at a time to the decoder, and drives zoom, torch and auto focus.
 */
public final class CameraManager {
    private static final String TAG = "CameraManager";
    /**
     * This caps the preview area for choosePreviewSize: 1920x1080 (2,073,600 pixels) qualifies,
     * but 2560x1440 does not.
     */
    private static final int MAX_PREVIEW_PIXELS = 1920 * 1080;

    private final Context context;
    private final OpenCameraInterface openCamera = new OpenCameraInterface();
    private Camera camera;
    private AutoFocusManager autoFocusManager;
    private SurfaceHolder holder;
    private Point previewSize;
    private boolean previewing;

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized Camera getCamera() {
        return camera;
    }

    public boolean isUseFrontCamera() {
        return openCamera.isUseFrontCamera();
    }

    /** Opens the camera (the front one first when asked) and picks the preview size. */
    public synchronized void openDriver(boolean frontPrecedence) throws IOException {
        // A second call while the camera is open does nothing, so the frontPrecedence passed then
        // is ignored.
        if (camera != null) {
            return;
        }
        openCamera.setStop(false);
        openCamera.setFrontPrecedence(frontPrecedence);
        Camera opened = openCamera.open();
        if (opened == null) {
            throw new IOException("camera not available");
        }
        camera = opened;
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size best = choosePreviewSize(parameters.getSupportedPreviewSizes());
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
            camera.setParameters(parameters);
        }
        // The size is read back from the device rather than taken from best, so previewSize
        // matches what the camera reports even when no supported size fit under the cap.
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewSize = size == null ? null : new Point(size.width, size.height);
    }

    /**
     * This returns the largest supported size whose area is within MAX_PREVIEW_PIXELS, and the
     * strict comparison keeps the earlier of two equal areas. From 640x480, 1920x1080 and
     * 3840x2160 it returns 1920x1080. It returns null for a null list or when every size is over
     * the cap.
     */
    private static Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        if (sizes == null) {
            return null;
        }
        for (Camera.Size s : sizes) {
            int pixels = s.width * s.height;
            if (pixels <= MAX_PREVIEW_PIXELS && (best == null || pixels > best.width * best.height)) {
                best = s;
            }
        }
        return best;
    }

    public synchronized void closeDriver() {
        openCamera.setStop(true);
        if (camera != null) {
            camera.release();
            camera = null;
            previewSize = null;
            holder = null;
            previewing = false;
        }
    }

    public synchronized void updatePreviewDisplayHolder(SurfaceHolder newHolder) throws IOException {
        // The display is rebound only when the holder changes, so repeated surface callbacks with
        // the same holder skip setPreviewDisplay. A null holder still lets the preview start
        // below.
        if (camera != null && newHolder != null && newHolder != holder) {
            camera.setPreviewDisplay(newHolder);
            holder = newHolder;
        }
        if (camera != null && !previewing) {
            startPreview();
        }
    }

    private void startPreview() {
        camera.startPreview();
        previewing = true;
        // A new manager is created on every start, which is why startPreviewRetry stops and drops
        // the previous one before calling here.
        autoFocusManager = new AutoFocusManager(context, camera);
        autoFocusManager.start();
    }

    /** Starts the preview again (after a dialog or a decode). */
    public synchronized void startPreviewRetry() {
        if (camera == null) {
            return;
        }
        if (autoFocusManager != null) {
            autoFocusManager.stop();
            autoFocusManager = null;
        }
        // A running preview is stopped first so startPreview begins from a stopped state. If
        // nothing is previewing, it only starts.
        if (previewing) {
            camera.stopPreview();
            previewing = false;
        }
        startPreview();
    }

    public synchronized void stopPreview() {
        if (autoFocusManager != null) {
            autoFocusManager.stop();
            autoFocusManager = null;
        }
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    /** The next preview frame goes to the callback (the decoder asks again for each frame). */
    public synchronized void requestPreviewFrame(Camera.PreviewCallback callback) {
        // Outside an active preview the request is silently dropped, so no callback arrives for
        // it.
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(callback);
        }
    }

    public synchronized Point getCameraPreviewSize() {
        return previewSize;
    }

    public synchronized void changeZoom(int zoom) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.isZoomSupported()) {
            // The zoom is clamped to the range 0 to getMaxZoom. With a maximum of 30, a request of
            // 45 sets 30 and -5 sets 0.
            parameters.setZoom(Math.max(0, Math.min(zoom, parameters.getMaxZoom())));
            camera.setParameters(parameters);
        }
    }

    public synchronized void setTorch(boolean on) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        // If the device lists no flash modes or lacks the requested one, the parameters stay
        // untouched and only a debug log records it.
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        } else {
            KakaLibLog.Logd(TAG, "torch mode not supported: " + mode);
        }
    }
}
