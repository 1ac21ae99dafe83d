/*
 * Wraps one android.hardware.Camera for a capture flow: it opens the camera onto a SurfaceHolder,
 * sets preview and picture sizes, focus mode and display orientation, and reports frames, JPEG
 * data and errors to the caller's Handler as Messages whose what is a CaptureStatus code. The
 * expected order is setScreenOritation, openCamera, SetCameraPara, then startPreview, then one of
 * the capture methods, and closeCamera at the end. SetCameraPara sets the focus flags, and these
 * decide whether a capture runs autofocus first or captures at once. startPreview also starts a
 * repeating autofocus loop on the main looper: mfocusTask focuses, mAutoFocusCallback reschedules
 * it, and mDetectfocusTask restarts the loop if it stalls. Public methods are mostly synchronized,
 * but the camera callbacks and posted Runnables read mCamera and previewing without taking the
 * lock.
 */
package com.alipay.android.phone.falcon.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Collection;
import java.util.Locale;

/**
 * 此类处理与camera相关操作
 */
@SuppressWarnings({"deprecation"})
public class CameraManager {

    // Receives every result of this class; each Message is obtained from it and sent back to it.
    private Handler mHandler;
    private Context mContext;
    private Camera mCamera = null;
    // True between this class's own startPreview and its next stop or takePicture, so repeated
    // start or stop calls become no-ops.
    public boolean previewing = false;
    // These three points are null until SetCameraPara fills them.
    public Point preivewResolution;
    public Point pictureResolution;
    public Point screenResolution;
    // Null until SetCameraPara runs; afterwards it holds the auto or macro mode string, or null if
    // the device supports neither.
    public String focusMode = null;
    private Handler mMainHandler;

    // getPreview, getAutoFocusPic and getTakePicture skip autofocus when isContinuesFocusMode or
    // otherFocusMode is set; isAutoFocusMode gates cancelAutoFocus.
    public boolean isContinuesFocusMode = false;
    public boolean otherFocusMode = false;
    public boolean isAutoFocusMode = false;
    // Compared with Configuration.ORIENTATION_PORTRAIT in SetCameraPara, so it must be set before
    // that call.
    public int screenOritation = 0;

    public CameraManager(Context context, Handler handler) {
        mHandler = handler;
        mContext = context;
        // Bound to the main looper, so the focus Runnables run on the UI thread whatever thread
        // calls autoFocus.
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    public synchronized void setScreenOritation(int screenOritation) {
        this.screenOritation = screenOritation;
    }

    public synchronized boolean isCameraOpen() {
        return mCamera != null;
    }

    public synchronized void openCamera(SurfaceHolder holder) throws IOException {
        // Releases any camera already held, so mCamera is always null after this line and the
        // check below always opens a new one.
        closeCamera();
        if (mCamera == null) {
            // Camera.open() opens the first back-facing camera and returns null if there is none;
            // a failure to connect throws a RuntimeException, which is not caught here.
            mCamera = Camera.open();
        }
        if (mCamera == null) {
            throw new IOException();
        }
        // An IOException from here reaches the caller, and the camera stays open.
        mCamera.setPreviewDisplay(holder);
    }

    // Acts only when the previewing flag is set; forceStopPreview stops the camera regardless of
    // the flag.
    public synchronized void StopPreview() {
        if (mCamera != null && previewing) {
            mCamera.stopPreview();
            previewing = false;
        }
    }

    public synchronized void startPreview() {
        if (mCamera != null && !previewing) {
            mCamera.startPreview();
            previewing = true;
            // Starts the repeating focus loop; startPreviewNoFocus and startPreviewZM start the
            // preview without it.
            autoFocus();
            falconLog("mCamera.startPreview()");
        }
    }

    public synchronized void startPreviewNoFocus() {
        if (mCamera != null && !previewing) {
            mCamera.startPreview();
            previewing = true;
            falconLog("startPreviewNoFocus()");
        }
    }

    // Errors from stopPreview or release are logged and swallowed, and the finally block still
    // nulls mCamera, so the camera counts as closed either way.
    public synchronized void closeCamera() {
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
                mCamera.release();
            } catch (Exception e) {
                Log.i("camera", "close camera faile");
            } finally {
                mCamera = null;
            }
        }
    }

    // The mode string is not checked against the supported list; if setParameters rejects it, the
    // RuntimeException is logged and the earlier settings stay in force.
    public synchronized void setCameraFlashModel(String flashModel) {
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setFlashMode(flashModel);
            try {
                mCamera.setParameters(parameters);
            } catch (RuntimeException e) {
                Log.i("camera", "setCameraFlashModel");
            }
        }
    }

    // 这些机型强制使用auto聚焦
    private boolean isForceModeAuto() {
        // Matches by substring of Build.MODEL, so variant model names match too; the Meizu case
        // needs both the brand and the model to match.
        if ((Build.BRAND.contains("Meizu") && Build.MODEL.contains("M35")) ||
                Build.MODEL.contains("SM-G9280") ||
                Build.MODEL.contains("R819T") ||
                Build.MODEL.contains("Coolpad 8720L") ||
                Build.MODEL.contains("Che1-CL10") ||
                Build.MODEL.contains("CHM-CL00") ||
                Build.MODEL.contains("G7-UL20") ||
                Build.MODEL.contains("C8817D") ||
                Build.MODEL.contains("HTC 802w")

                ) {
            return true;
        }
        return false;
    }

    private boolean isForceModeMacroAuto() {
        return false;
    }

    // For this model only, SetCameraPara sets the twilight white balance.
    private boolean isWhiteBalanceAuto() {
        return Build.MODEL.contains("R819T");
    }

    // Needs an open camera, because mCamera is used here without a null check.
    public synchronized void SetCameraPara() {
        CameraConfigManager cameraParaManager = new CameraConfigManager(mContext);
        cameraParaManager.initFromCameraParameters(mCamera);

        // Copies the values into new Point objects instead of keeping references to the config
        // manager's points.
        preivewResolution = new Point(cameraParaManager.cameraPreviewPointResolution.x,
                cameraParaManager.cameraPreviewPointResolution.y);
        pictureResolution = new Point(cameraParaManager.cameraPicturePointResolution.x,
                cameraParaManager.cameraPicturePointResolution.y);
        screenResolution = new Point(cameraParaManager.screenResolution);
        Log.i("falconCam",
                "preview尺寸：" + preivewResolution.x + " " + preivewResolution.y);

        Camera.Parameters parameters = mCamera.getParameters();

        // NV21 is the YUV layout that the preview callbacks receive as byte arrays.
        parameters.setPreviewFormat(ImageFormat.NV21);// for yuv420
        parameters.setPreviewSize(preivewResolution.x, preivewResolution.y);

        parameters.setPictureFormat(PixelFormat.JPEG);
        parameters.setJpegQuality(100);
        parameters.setPictureSize(pictureResolution.x, pictureResolution.y);

        // Tries auto first, then macro. Example: a device that supports only fixed focus ends with
        // focusMode null, so otherFocusMode is set and captures skip autofocus.
        focusMode = findSettableValue(
                parameters.getSupportedFocusModes(),
                Camera.Parameters.FOCUS_MODE_AUTO);
        if (focusMode == null) {
            focusMode = findSettableValue(
                    parameters.getSupportedFocusModes(),
                    Camera.Parameters.FOCUS_MODE_MACRO);
        }
        //force auto
        if (isForceModeAuto()) {
            // The listed models always get auto focus, even if auto is not in the supported list,
            // and otherFocusMode is left untouched here.
            isContinuesFocusMode = false;
            isAutoFocusMode = true;
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        } else {
            if (focusMode != null) {
                parameters.setFocusMode(focusMode);
                Log.i("focusmode", focusMode);
            }
            if (focusMode != null && focusMode.equals(
                    Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                isContinuesFocusMode = true;
            }
            if (focusMode != null && focusMode.equals(Camera.Parameters.FOCUS_MODE_AUTO)) {
                isAutoFocusMode = true;
            }
            // Macro sets none of the three flags, so a macro-only device still goes through the
            // autofocus path in the capture methods.
            if (focusMode == null) {
                otherFocusMode = true;
            }
        }
        if (isForceModeMacroAuto()) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
        }

        falconLog("focusmode:size:" + focusMode + "," + preivewResolution.x
                + " " + preivewResolution.y);

        if (isWhiteBalanceAuto()) {
            parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_TWILIGHT);
        }

        // Example: portrait gives 90, and on a Nexus 5X this becomes 270; landscape gives 0, or
        // 180 on that model. The modulo keeps the value in 0..359.
        int orientationDegrees = (screenOritation == Configuration.ORIENTATION_PORTRAIT) ? 90 : 0;
        // Lower-casing with Locale.US and removing spaces lets a model name like "Nexus 5X" match.
        if (Build.MODEL.toLowerCase(Locale.US).replace(" ", "").contains("nexus5x")) {
            orientationDegrees += 180;
        }
        orientationDegrees %= 360;
        Log.e("falcontest", "screenOritation:" + screenOritation + ",cameraDisplayOrientation:"
                + orientationDegrees);
        mCamera.setDisplayOrientation(orientationDegrees);

        // Applied last; if the device rejects any value, the RuntimeException is not caught here
        // and reaches the caller.
        mCamera.setParameters(parameters);
    }

    // Fires once for each setOneShotPreviewCallback registration; the frame array itself is passed
    // as message.obj.
    private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @SuppressLint("NewApi")
        public void onPreviewFrame(byte[] data, Camera camera) {
            Message message = mHandler.obtainMessage();
            if (data == null) {
                message.what = CaptureStatus.PREVIEW_DATA_NULL;
            } else {
                message.what = CaptureStatus.PREVIEW_DATA_VALID;
                message.obj = data;
            }
            mHandler.sendMessage(message);
        }
    };

    // Used by getPreview; the frame is requested only after focus succeeds, otherwise the handler
    // gets AUTO_FOCUS_PREVIEW_FAILED and no frame.
    private Camera.AutoFocusCallback autoFocusAndTakePreviewCallback
            = new Camera.AutoFocusCallback() {
        public void onAutoFocus(boolean success, Camera camera) {
            if (success) {
                try {
                    mCamera.setOneShotPreviewCallback(previewCallback);
                    startPreview();
                } catch (Exception e) {
                    Message message = mHandler.obtainMessage();
                    message.what = CaptureStatus.PREVIEW_CALLBACK_ERROR;
                    mHandler.sendMessage(message);
                }
            } else {
                Message message = mHandler.obtainMessage();
                message.what = CaptureStatus.AUTO_FOCUS_PREVIEW_FAILED;
                mHandler.sendMessage(message);
            }
        }
    };

    // The preview is started before autoFocus because the camera focuses only while previewing; in
    // continuous or other mode a frame is taken at once.
    public synchronized void getPreview() {
        if (mCamera != null) {
            if (isContinuesFocusMode || otherFocusMode) {
                justGetPreviewImg();
            } else {
                try {
                    startPreview();
                    mCamera.autoFocus(autoFocusAndTakePreviewCallback);
                } catch (Exception e) {
                    Message message = mHandler.obtainMessage();
                    message.what = CaptureStatus.PREVIEW_CALLBACK_ERROR;
                    mHandler.sendMessage(message);
                }
            }
        }
    }

    // A focus failure sends AUTO_FOCUS_PICTURE_FAILED and no picture is taken; an exception from
    // autoFocus sends PICTURE_CALLBACK_ERROR.
    public synchronized void getAutoFocusPic() {
        if (mCamera != null) {
            if (isContinuesFocusMode || otherFocusMode) {
                justTakePicture();
            } else {
                try {
                    mCamera.autoFocus(autoFocusCallbackAndTakePic);
                } catch (Exception e) {
                    Log.i("falcon", "mCamera.autoFocus(autoFocusCallbackAndTakePic); catch");
                    Message message = mHandler.obtainMessage();
                    message.what = CaptureStatus.PICTURE_CALLBACK_ERROR;
                    mHandler.sendMessage(message);
                }
            }
        }
    }

    // Public so callers can pass it to takePicture themselves; it sends the JPEG bytes, or
    // PICTURE_DATA_NULL if there are none.
    public Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
        public void onPictureTaken(byte[] data, Camera camera) {
            Message message = mHandler.obtainMessage();
            if (data == null) {
                message.what = CaptureStatus.PICTURE_DATA_NULL;
            } else {
                message.what = CaptureStatus.PICTURE_DATA_VALID;
                message.obj = data;
            }
            mHandler.sendMessage(message);
        }
    };

    // The flag is cleared in finally because the camera stops its preview to take a picture, so
    // startPreview must be called again before the next frame.
    private Camera.AutoFocusCallback autoFocusCallbackAndTakePic = new Camera.AutoFocusCallback() {
        public void onAutoFocus(boolean success, Camera camera) {
            if (success) {
                try {
                    mCamera.takePicture(null, null, jpegCallback);
                } catch (Exception e) {
                    Log.i("falcon", "mCamera.takePicture(null, null,jpegCallback); catch");
                    Message message = mHandler.obtainMessage();
                    message.what = CaptureStatus.PICTURE_CALLBACK_ERROR;
                    mHandler.sendMessage(message);
                } finally {
                    previewing = false;
                }
            } else {
                Message message = mHandler.obtainMessage();
                message.what = CaptureStatus.AUTO_FOCUS_PICTURE_FAILED;
                mHandler.sendMessage(message);
            }
        }
    };

    // Reads the live camera parameters, which hold the size the device accepted; returns 0 when no
    // camera is open.
    public synchronized int getPreviewWidth() {
        if (mCamera != null) {
            Camera.Size size = mCamera.getParameters().getPreviewSize();
            return size.width;
        } else {
            return 0;
        }
    }

    public synchronized int getPreviewHeight() {
        if (mCamera != null) {
            Camera.Size size = mCamera.getParameters().getPreviewSize();
            return size.height;
        } else {
            return 0;
        }
    }

    // Has no null check and needs an open camera.
    public synchronized Camera.Parameters getCurCameraParam() {
        return mCamera.getParameters();
    }

    // Cancels only in auto mode.
    public synchronized void cancelAutoFocus() {
        if (mCamera != null) {
            if (isAutoFocusMode) {
                mCamera.cancelAutoFocus();
            }
        }
    }

    // Drops the reference without stopping or releasing the device, so a later closeCamera does
    // nothing.
    public synchronized void setCameraNull() {
        if (mCamera != null) {
            mCamera = null;
        }
    }

    // Starts the preview first so the one-shot callback has frames to deliver; any exception,
    // including one from a null camera, becomes JUST_PREVIEW_FAILED.
    public synchronized void justGetPreviewImg() {
        try {
            startPreview();
            mCamera.setOneShotPreviewCallback(previewCallback);
        } catch (Exception e) {
            Message message = mHandler.obtainMessage();
            message.what = CaptureStatus.JUST_PREVIEW_FAILED;
            mHandler.sendMessage(message);
        }
    }

    // Clears previewing in finally whether or not takePicture threw.
    public synchronized void justTakePicture() {
        try {
            mCamera.takePicture(null, null, jpegCallback);
        } catch (Exception e) {
            Message message = mHandler.obtainMessage();
            message.what = CaptureStatus.JUST_PICTURE_FAILED;
            mHandler.sendMessage(message);
        } finally {
            previewing = false;
        }
    }

    // Returns the first desired value, in argument order, that the device supports. Example:
    // supported {auto, macro} with desired (macro, auto) gives macro. Returns null if
    // supportedValues is null or nothing matches.
    private static String findSettableValue(Collection<String> supportedValues,
                                            String... desiredValues) {
        if (supportedValues != null) {
            for (String desiredValue : desiredValues) {
                if (supportedValues.contains(desiredValue)) {
                    return desiredValue;
                }
            }
        }
        return null;
    }

    // Unlike StopPreview, this ignores the previewing flag.
    public synchronized void forceStopPreview() {
        if (mCamera != null) {
            mCamera.stopPreview();
            previewing = false;
        }
    }

    // Same choice of path as getAutoFocusPic, but its callback takes the picture even when focus
    // fails.
    public synchronized void getTakePicture() {
        if (mCamera != null) {
            if (isContinuesFocusMode || otherFocusMode) {
                justTakePicture();
            } else {
                try {
                    mCamera.autoFocus(autoFocusTakePicture);
                } catch (Exception e) {
                    Log.i("falcon", "mCamera.autoFocus(autoFocusCallbackAndTakePic); catch");
                    Message message = mHandler.obtainMessage();
                    message.what = CaptureStatus.PICTURE_CALLBACK_ERROR;
                    mHandler.sendMessage(message);
                }
            }
        }
    }

    // Takes the picture first and then, if focus failed, also sends AUTOFOCUSFAILED, so the
    // handler can get both a picture result and that failure.
    private Camera.AutoFocusCallback autoFocusTakePicture = new Camera.AutoFocusCallback() {
        public void onAutoFocus(boolean success, Camera camera) {
            try {
                mCamera.takePicture(null, null, jpegCallback);
            } catch (Exception e) {
                Log.i("falcon", "mCamera.takePicture(null, null,jpegCallback); catch");
                Message message = mHandler.obtainMessage();
                message.what = CaptureStatus.PICTURE_CALLBACK_ERROR;
                mHandler.sendMessage(message);
            } finally {
                previewing = false;
            }
            if (!success) {
                Message message = mHandler.obtainMessage();
                message.what = CaptureStatus.AUTOFOCUSFAILED;
                mHandler.sendMessage(message);
            }
        }
    };

    // Removes both pending tasks before posting, so only one focus chain is queued at a time.
    public synchronized void autoFocus() {
        mMainHandler.removeCallbacks(mDetectfocusTask);
        mMainHandler.removeCallbacks(mfocusTask);
        mMainHandler.post(mfocusTask);
    }

    // Schedules the next focus after 3000 ms and a watchdog after 7000 ms. Each completed focus
    // removes and reposts both, so the watchdog runs only if no focus callback arrives within 7 s
    // of the last scheduling.
    private void startAutofocus() {
        if (mCamera != null) {
            mMainHandler.removeCallbacks(mfocusTask);
            mMainHandler.removeCallbacks(mDetectfocusTask);
            mMainHandler.postDelayed(mfocusTask, 3000);
            mMainHandler.postDelayed(mDetectfocusTask, 7000);
        }
    }

    // Ignores success and always reschedules, so the loop keeps going while the preview runs.
    Camera.AutoFocusCallback mAutoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            Log.i("falconCam", "自动对焦");
            startAutofocus();
        }
    };

    // Does nothing when the preview is stopped, and because it then schedules nothing, the loop
    // ends until autoFocus is called again.
    private Runnable mfocusTask = new Runnable() {
        @Override
        public void run() {
            if (mCamera != null && previewing) {
                try {
                    mCamera.autoFocus(mAutoFocusCallback);
                } catch (Exception e) {
                    Message message = mHandler.obtainMessage();
                    message.what = CaptureStatus.AUTOFOCUSFAILED;
                    mHandler.sendMessage(message);
                }
            }
        }
    };

    // Restarts the chain through autoFocus, which clears any pending tasks before posting.
    private Runnable mDetectfocusTask = new Runnable() {
        @Override
        public void run() {
            autoFocus();
        }
    };

    public void falconLog(String message) {
        Log.i("falconCam", message);
    }

    // Same as startPreviewNoFocus, but without the log line.
    public synchronized void startPreviewZM() {
        if (mCamera != null && !previewing) {
            mCamera.startPreview();
            previewing = true;
        }
    }

    // Not synchronized; it removes the focus loop's tasks and does not restart them, so the loop
    // stays stopped until startPreview or autoFocus is called again. A null camera becomes
    // PREVIEW_CALLBACK_ERROR.
    public void manualtakePicture() {
        mMainHandler.removeCallbacks(mfocusTask);
        mMainHandler.removeCallbacks(mDetectfocusTask);
        try {
            Log.i("falconcam", "manualtakePicture begin");
            mCamera.autoFocus(autoFocusAndTakePreviewCallbackNew);
        } catch (Exception e) {
            Message message = mHandler.obtainMessage();
            message.what = CaptureStatus.PREVIEW_CALLBACK_ERROR;
            mHandler.sendMessage(message);
        }

    }

    // Requests a frame whether focus succeeded or not, and calls mCamera.startPreview directly, so
    // the previewing flag and the focus loop stay unchanged.
    private Camera.AutoFocusCallback autoFocusAndTakePreviewCallbackNew
            = new Camera.AutoFocusCallback() {
        public void onAutoFocus(boolean success, Camera camera) {
            try {
                mCamera.setOneShotPreviewCallback(previewCallback);
                mCamera.startPreview();
                Log.i("falconcam", "manualtakePicture previewCallback");
            } catch (Exception e) {
                Message message = mHandler.obtainMessage();
                message.what = CaptureStatus.PREVIEW_CALLBACK_ERROR;
                mHandler.sendMessage(message);
            }
            if (success) {
                Log.d("falconcam", "autoFocusAndTakePreviewCallbackNew success");
            } else {
                Log.d("falconcam", "autoFocusAndTakePreviewCallbackNew focusfailed");
            }
        }
    };
}
