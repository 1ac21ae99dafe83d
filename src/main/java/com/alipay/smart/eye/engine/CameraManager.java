/*
 * Wraps one android.hardware.Camera handle held in mCamera: it opens, configures and releases the
 * camera and exposes its parameters to callers. Many setters read Camera.Parameters, change one
 * value and write it back with setParameters, catching exceptions so that a rejected value leaves
 * the camera as it was. openCamera(SurfaceHolder) releases any held camera, opens a new one, binds
 * the surface and applies auto white balance; preview must then be started with startPreview or
 * initDisplay. Size helpers choose preview and picture sizes from the supported lists, and
 * getViewfinder and getRectByPhoto map a screen rectangle into preview and then picture pixels.
 * Preview frames reach the Handler given to the constructor as byte arrays inside Messages.
 */
package com.alipay.smart.eye.engine;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.Size;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.alipay.smart.eye.util.UtilApp;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 实现相机的相关功能操作
 */
public class CameraManager {

    /**
     * Log tag for most of the class's Log calls; the supported-mode listings log under "path" and
     * the rectangle mapping logs under "ocr".
     */
    private final String  TAG        = "camera_dev";

    /**
     * The only camera handle, where null means closed; closeCamera resets it, and several setters
     * quietly do nothing while it is null.
     */
    private Camera        mCamera;

    private UtilApp       uApp;

    private Rect          finderRect;

    public boolean        bFocused;

    private Context       mContext;

    /**
     * Receives every preview frame as a Message, so it must be set before getPreview is called.
     */
    private Handler       mHandler;

    @SuppressWarnings("deprecation")
    public CameraManager(Context context, Handler handler, UtilApp app) {
        mHandler = handler;
        mContext = context;
        uApp = app;
    }

    /**
     * 打开相机，通过surfaceholder 打开
     */
    public void openCamera(SurfaceHolder surfaceholder) throws IOException {
        // Releases any held camera first, because Camera.open fails while this process still holds
        // the device; afterwards mCamera is always null, so the check below always opens.
        closeCamera();
        if (null == mCamera) {
            // Camera.open() with no argument opens the first back-facing camera.
            mCamera = Camera.open();
        }
        // An IOException from binding the surface propagates to the caller, unlike the swallowed
        // one in setPreviewDisplay.
        mCamera.setPreviewDisplay(surfaceholder);
        // Type 0 selects WHITE_BALANCE_AUTO in setWhiteBalanceModel.
        setWhiteBalanceModel(0);
        setCameraMeterFocusArea();
    }

    /**
     * 判断相机是否打开
     */
    public boolean cameraOpened() {
        if (mCamera != null) {
            return true;
        }
        return false;
    }

    /**
     * 打开相机
     */
    public void openCamera() {
        // Opens only when no camera is held and, unlike the other overload, binds no surface and
        // sets no white balance.
        if (null == mCamera) {
            mCamera = Camera.open();
        }
    }

    /**
     * 打开闪光灯
     */
    public boolean openFlashlight() {
        // The flash methods open the camera lazily, so they can run before openCamera.
        if (null == mCamera) {
            mCamera = Camera.open();
        }
        // getFlashMode returns null when the device has no flash control; together with the
        // "already torch" case this means false covers unsupported, already on, or rejected.
        if (mCamera.getParameters().getFlashMode() != null
                && !mCamera.getParameters().getFlashMode().equalsIgnoreCase("torch")) {
            Camera.Parameters mParameters = mCamera.getParameters();
            // 设置闪光灯模式
            mParameters.setFlashMode("torch");
            // setParameters throws a RuntimeException when the driver rejects the mode, which is
            // reported as false.
            try {
                mCamera.setParameters(mParameters);
            } catch (Exception e) {
                return false;
            }
            // Re-reads the parameters so true is returned only if the camera reports torch after
            // the write.
            if (mCamera.getParameters().getFlashMode().equals("torch")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 关闭闪光灯
     */
    public boolean closeFlashlight() {
        if (null == mCamera) {
            mCamera = Camera.open();
        }
        // Mirrors openFlashlight: true only on an actual change to off, so a flash that is already
        // off yields false.
        if (mCamera.getParameters().getFlashMode() != null
                && !mCamera.getParameters().getFlashMode().equalsIgnoreCase("off")) {
            Camera.Parameters mParameters = mCamera.getParameters();
            // 设置闪光灯模式
            mParameters.setFlashMode("off");
            try {
                mCamera.setParameters(mParameters);
            } catch (Exception e) {
                return false;
            }
            if (mCamera.getParameters().getFlashMode().equalsIgnoreCase("off")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 停止预览显示
     */
    public void stopPreview() {
        // Has no null check, so call only while the camera is open.
        mCamera.stopPreview();
    }

    /**
     * 开始预览显示
     */
    public void startPreview() {
        mCamera.startPreview();
    }

    /**
     * 设置用于显示拍照捕获到的预览图像的Surface 
     */
    public void setPreviewDisplay(SurfaceHolder surfaceholder) {
        if (mCamera != null) {
            try {
                mCamera.setPreviewDisplay(surfaceholder);
            } catch (IOException e) {
            }
        }
    }

    /**
     * 设置预览角度，适应显示屏
     */
    public void setPreviewOrientation() {
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            // Build.VERSION.SDK is the API level as a string; above 7 the display orientation call
            // exists and is used to rotate by 90 degrees, while older levels fall back to the
            // string keys set below.
            if (Integer.parseInt(Build.VERSION.SDK) > 7) {
                setDisplayOrientation(mCamera, 90);
            } else {
                // Portrait gets rotation 0 and landscape gets 90; any other configuration writes
                // back the parameters unchanged.
                if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    parameters.set("orientation", "portrait");
                    parameters.set("rotation", 0);
                }
                if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    parameters.set("orientation", "landscape");
                    parameters.set("rotation", 90);
                }
                try {
                    mCamera.setParameters(parameters);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Calls setDisplayOrientation by reflection so that the class does not depend on it at compile
     * time; any failure, such as the method being absent, is caught and leaves orientation as it
     * was.
     */
    protected void setDisplayOrientation(Camera camera, int angle) {
        Method downPolymorphic;
        try {
            downPolymorphic = camera.getClass().getMethod("setDisplayOrientation",
                int.class);
            if (null != downPolymorphic) {
                downPolymorphic.invoke(camera, angle);
            }
        } catch (Exception e1) {
        }
    }

    /**
     * 初始化显示
     */
    public void initDisplay() {
        // Null-safe start of preview that swallows errors, whereas startPreview throws.
        if (mCamera != null) {
            try {
                mCamera.startPreview();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 暂停显示
     */
    public void pauseDisplay() {
        // Null-safe counterpart of stopPreview; the camera stays open so initDisplay can resume
        // the preview.
        if (null != mCamera) {
            mCamera.stopPreview();
        }
    }

    /**
     * 关闭相机
     */
    public void closeCamera() {
        if (null != mCamera) {
            // Preview is stopped before release, and the handle is then cleared so that
            // cameraOpened and the null checks see a closed camera.
            mCamera.stopPreview(); // stop preview
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * 设置相机Flash模式
     */
    public void setCameraFlashModel(String str) {
        // An unsupported mode makes setParameters throw; the exception is caught and the previous
        // mode stays in place.
        if (null != mCamera) {
            Camera.Parameters p = mCamera.getParameters();
            p.setFlashMode(str);
            try {
                mCamera.setParameters(p);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 是否支持指定的闪光灯模式
     */
    public boolean isSupportFlash(String flashMode) {
        if (null != mCamera) {
            // Null or empty modes, and any call while the camera is closed, give false without
            // querying the driver.
            if (flashMode == null || flashMode.equals("")) {
                return false;
            }
            // getSupportedFlashModes returns null on devices without flash, which also gives
            // false.
            List<String> flashModes = mCamera.getParameters().getSupportedFlashModes(); //可用闪光灯模式集合
            if (flashModes != null && flashModes.contains(flashMode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否支持测光与对焦区域
     */
    public boolean setCameraMeterFocusArea() {
        return true;

    }

    /**
    * 是否自动对焦
    */
    public boolean isSupportAutoFocus() {
        // Needs an open camera. If "auto" is among the supported modes, it switches the camera to
        // continuous-video focus rather than auto, and returns true.
        List<String> supportedModes = getSupportedFocusModes();
        for (String s : supportedModes) {
            if ("auto".equals(s)) {
                setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                return true;
            }
        }
        return false;
    }

    /**
     * 获取相机的FlashMode
     */
    public String getDefaultFlashMode() {
        // Returns the first mode in the driver-ordered list, or FLASH_MODE_OFF when the device
        // reports none; this needs an open camera.
        String bSupport = null;
        if (mCamera.getParameters().getSupportedFlashModes() != null) {
            bSupport = mCamera.getParameters().getSupportedFlashModes().get(0);
        } else {
            bSupport = Camera.Parameters.FLASH_MODE_OFF;
        }
        return bSupport;
    }

    /**
     * 设置相机的聚焦模式
     */
    public void setFocusMode(String para) {
        // A rejected focus mode is caught, and the previous mode is kept.
        if (null != mCamera) {
            try {
                Camera.Parameters parameters = mCamera.getParameters();
                parameters.setFocusMode(para);
                mCamera.setParameters(parameters);
            } catch (Exception e) {

            }
        }
    }

    /**
     * 设置相机的预览大小
     */
    public void setPreviewSize(int preWidth, int preHeight) {
        // Both a closed camera and an unsupported size end in the catch, so the call then changes
        // nothing.
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setPreviewSize(preWidth, preHeight);
            mCamera.setParameters(parameters);
        } catch (Exception e) {
        }
    }

    /**
     * 拍照图片的最小宽度
     */
    private int mWidth = 1400;

    /**
     * 设置照相机拍照图片的大小
     */
    public void setPicSize(Camera.Size optimalPicSize) {
        // A non-null size is applied as given, with JPEG quality 100; null means choosing the
        // smallest supported width of at least mWidth (1400) and at most 3000.
        if (null != mCamera) {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setPictureFormat(ImageFormat.JPEG);
            List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
            if (optimalPicSize != null) {
                parameters.setPictureSize(optimalPicSize.width, optimalPicSize.height);
                parameters.setJpegQuality(100);
                mCamera.setParameters(parameters);
                Log.d(TAG, optimalPicSize.width + "<--w-optimalPicSize---h---->"
                           + optimalPicSize.height);
            } else {
                // For one specific manufacturer and incremental build, the minimum width becomes
                // 1920, and mWidth keeps that value for later calls.
                if (Build.MANUFACTURER.equals("Xiaomi")) {
                    if (Build.VERSION.INCREMENTAL.equals("2.10.12")) {
                        mWidth = 1920;
                    }

                }
                // Each accepted width lowers difSize, so the loop ends on the smallest width in
                // [mWidth, 3000]; for example, widths 4000, 2592, 1920, 1280 with mWidth 1400
                // reject 4000, accept 2592, then 1920, and reject 1280. If nothing fits, num stays
                // 0, and the first supported size is used.
                int num = 0;
                int difSize = 3000;
                // 选出宽度不小于mWidth的最小尺寸
                for (int i = 0; i < sizes.size(); i++) {
                    if (sizes.get(i).width >= mWidth && sizes.get(i).width <= difSize) {
                        difSize = sizes.get(i).width;
                        num = i;
                    }
                }
                // This setParameters call is not inside a try block, so a rejected size throws to
                // the caller.
                parameters.setPictureSize(sizes.get(num).width, sizes.get(num).height);
                parameters.setJpegQuality(100);
                mCamera.setParameters(parameters);
                Log.d(TAG, sizes.get(num).width + "<--w-pictureSize---h---->"
                           + sizes.get(num).height);
            }
        }

    }

    /**
     * Keeps sizes whose width/height ratio is within 0.1 of w/h, and picks the one whose height is
     * closest to h. If none qualifies, it falls back to the closest height alone. For example, a
     * 1080x1920 portrait screen gives ratio 0.5625, so 1920x1080 and 1280x720 are both rejected;
     * the fallback then picks 1920x1080, whose height 1080 is nearest to 1920.
     */
    private Camera.Size getOptimalPreviewSize(List<Camera.Size> previewSizes, int w, int h) {
        double targetRatio = (double) w / h;
        if (previewSizes == null)
            return null;

        Camera.Size optimalSize = null;// 用来保存找到的最优大小.
        double minDiff = Double.MAX_VALUE;// 用来记录最小的高度差.

        int targetHeight = h;

        // 在宽高比与targetRatio接近的尺寸中,找到高度最接近的那个.
        for (Camera.Size size : previewSizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > 0.1)
                continue;
            // Strict less-than means that among equally close heights, the earliest size in the
            // list wins.
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }

        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : previewSizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return optimalSize;
    }

    /**
     * Passes the default display's current width and height as the target, and returns null when
     * the camera reports no preview sizes; this needs an open camera.
     */
    private Camera.Size getPreviewSizes() {
        List<Camera.Size> previewSizes = mCamera.getParameters().getSupportedPreviewSizes();
        Camera.Size localSize = null;
        if (previewSizes != null) {
            // 从系统服务中取到设备窗口管理器.
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay(); // 拿到默认显示屏幕.
            int width = display.getWidth(); // 拿到屏幕的宽度.
            int height = display.getHeight();// 拿到屏幕的高度.
            localSize = getOptimalPreviewSize(previewSizes, width, height);
            Log.d(TAG, "w:" + localSize.width + "   h:" + localSize.height);
        }
        return localSize;
    }

    /**
     * Returns null when the camera is closed. Otherwise it applies the chosen size and returns it,
     * even if the write was rejected and swallowed.
     */
    public Camera.Size getPreviewSize() {
        if (null == mCamera) {
            return null;
        }
        Camera.Size localSize = getPreviewSizes();
        Camera.Parameters parameters = mCamera.getParameters();
        if (localSize != null) {
            Log.d(TAG, localSize.width + "<-------setPreviewSize--------->" + localSize.height);
            parameters.setPreviewSize(localSize.width, localSize.height);
        } else {
            Log.d(TAG, "getPreviewSizes empty");
        }
        try {
            mCamera.setParameters(parameters);
        } catch (Exception e) {
        }

        return localSize;
    }

    /**
     * 获取预览图片回调
     */
    public void getPreview() {
        // A one-shot callback delivers only the next frame to previewCallback, so this must be
        // called again for each frame, while preview is running.
        if (null != mCamera) {
            try {
                mCamera.setOneShotPreviewCallback(previewCallback);
            } catch (Exception e) {
            }
        }
    }

    public void autoFoucs() {
        try {
            // The callback ignores the focus result, and exceptions, including a closed camera,
            // are swallowed.
            mCamera.autoFocus(autoFocusCallback);
        } catch (Exception e) {

        }
    }

    private String getFoucsModel() {
        // Returns an empty string rather than null when the camera is closed.
        return (mCamera != null) ? mCamera.getParameters().getFocusMode() : "";
    }

    /**
     * Types 0 to 4 pick auto, EDOF, fixed, infinity or macro; any other value falls back to auto.
     */
    private void setFoucsModel(int type) {
        if (mCamera != null) {
            Camera.Parameters mParameters = mCamera.getParameters();
            switch (type) {
                case 0:
                    mParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO); //自动对焦
                    break;
                case 1:
                    mParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_EDOF); //景深融合模式
                    break;
                case 2:
                    mParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED); //固定焦点模式
                    break;
                case 3:
                    mParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY); //无穷远模式
                    break;
                case 4:
                    mParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO); //微距模式
                    break;
                default:
                    mParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO); //自动对焦模式（该值为默认值）
                    break;
            }

            try {
                mCamera.setParameters(mParameters);
            } catch (Exception e) {
            }

        }
    }

    /**
     * Returns null when the camera is closed, and logs every supported mode under "path".
     */
    private List<String> getSupportedFocusModes() {
        List<String> mylistFocus = null;
        if (mCamera != null) {
            mylistFocus = mCamera.getParameters().getSupportedFocusModes(); //可用对焦模式合集
            for (String s : mylistFocus) {
                Log.d("path", "------SupportedFocusModes----------->>" + s);
            }
        }
        return mylistFocus;
    }

    private List<String> getSupportedWhiteBalance() {
        List<String> mylistSupportedWhiteBalance = null;
        if (mCamera != null) {
            mylistSupportedWhiteBalance = mCamera.getParameters().getSupportedWhiteBalance();
            for (String s : mylistSupportedWhiteBalance) {
                Log.d("path", "------SupportedWhiteBalance----------->>" + s);
            }
        }
        return mylistSupportedWhiteBalance;
    }

    /**
     * Types 0 to 7 select a white balance preset, and any other value falls back to auto;
     * openCamera passes 0.
     */
    private void setWhiteBalanceModel(int type) {
        if (mCamera != null) {
            Camera.Parameters mParameters = mCamera.getParameters();
            switch (type) {
                case 0:
                    mParameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO); //自动白平衡模式(该值为默认值)
                    break;
                case 1:
                    mParameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_CLOUDY_DAYLIGHT); //有云白平衡模式(阴影环境的多云白平衡模式)
                    break;
                case 2:
                    mParameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_DAYLIGHT); //白天白平衡模式(晴天室外模式)
                    break;
                case 3:
                    mParameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_FLUORESCENT); //萤光白平衡模式(光照灯环境模式)
                    break;
                case 4:
                    mParameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_INCANDESCENT); //日光灯白平衡模式(日光灯泡环境模式)
                    break;
                case 5:
                    mParameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_SHADE); //阴影白平衡模式(阳光影环境模式)
                    break;
                case 6:
                    mParameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_TWILIGHT); //地平线白平衡模式(黄昏模式)
                    break;
                case 7:
                    mParameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_WARM_FLUORESCENT); //暖和萤火白平衡模式
                    break;
                default:
                    mParameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO); //自动白平衡模式（该值为默认值）
                    break;
            }
            try {
                mCamera.setParameters(mParameters);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 获得相机预览窗口的位置
     */
    public Rect getViewfinder(Rect rectBox) {
        // Scales a screen-pixel rectangle into preview pixels: x by previewWidth/screenWidth, and
        // y by previewHeight over UtilApp.actualHeight when it is positive, otherwise over
        // screenHeight. For example, with a 1280x720 preview on a 720-wide, 1280-high screen, the
        // factors are 1.777 and 0.5625, so left 100 becomes 177 and top 200 becomes 112.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay(); // 拿到默认显示屏幕.
        float w = display.getWidth(); // 拿到屏幕的宽度.
        float h = display.getHeight();// 拿到屏幕的高度.

        float scaleWidth = mCamera.getParameters().getPreviewSize().width / w;
        float scaleHeight = 0.0f;
        if (UtilApp.actualHeight > 0) {
            scaleHeight = mCamera.getParameters().getPreviewSize().height / UtilApp.actualHeight;
        } else {
            scaleHeight = mCamera.getParameters().getPreviewSize().height / h;
        }

        // Works on a copy so that the caller's rectangle is unchanged; each compound *= on an int
        // field truncates toward zero.
        Rect copyRectBox = new Rect(rectBox);

        copyRectBox.left *= scaleWidth;
        copyRectBox.right *= scaleWidth;
        copyRectBox.top *= scaleHeight;
        copyRectBox.bottom *= scaleHeight;

        return copyRectBox;
    }

    /**
     * 获得照片中识别区域的位置
     */
    public Rect getRectByPhoto(Rect rectBox) {
        /**
         * 识别区域在预览图中的位置
         */
        Rect saogouViewfinder = getViewfinder(rectBox);

        /**
         * 预览图片大小
         */
        float w = mCamera.getParameters().getPreviewSize().width;
        float h = mCamera.getParameters().getPreviewSize().height;

        /**
         * 拍摄图片大小
         */
        float w2 = mCamera.getParameters().getPictureSize().width;
        float h2 = mCamera.getParameters().getPictureSize().height;

        // Per-axis factors are pictureSize/previewSize; for example, a 1280x720 preview and a
        // 1920x1080 picture give 1.5 on both axes, so a preview left of 177 becomes 265.
        float scaleWidth = w2 / w;
        float scaleHeight = h2 / h;

        // Copies again so that the preview-space rectangle stays intact; the bounds are logged
        // before and after scaling.
        Rect copyRectBox = new Rect(saogouViewfinder);
        Log.d("ocr", copyRectBox.left + "<-----1--->" + copyRectBox.right + "<----->"
                     + copyRectBox.top + "<------------>" + copyRectBox.bottom);
        copyRectBox.left *= scaleWidth;
        copyRectBox.right *= scaleWidth;
        copyRectBox.top *= scaleHeight;
        copyRectBox.bottom *= scaleHeight;
        Log.d("ocr", copyRectBox.left + "<-----2--->" + copyRectBox.right + "<----->"
                     + copyRectBox.top + "<------------>" + copyRectBox.bottom);

        return copyRectBox;
    }

    /**
     * 自动对焦相关回调
     */
    private AutoFocusCallback autoFocusCallback = new AutoFocusCallback() {
        // The focus outcome is discarded, so autoFoucs gives callers no completion signal.
        @Override
        public void onAutoFocus(boolean success, Camera camera) {

        }
    };

    /**
     * 预览回调
     */
    private PreviewCallback previewCallback = new PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // The frame's byte array is handed to the handler's thread as msg.obj, tagged with
            // what 1100.
            Message msg = mHandler.obtainMessage();
            msg.what = 1100;
            msg.obj = data;
            mHandler.sendMessage(msg);

        }
    };

    /**
     * 自动对焦预览回调
     */
    private PreviewCallback autoPreviewCallback = new PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // Same delivery as previewCallback, but tagged 1101 so the handler can tell the two
            // sources apart.
            Message msg = mHandler.obtainMessage();
            msg.what = 1101;
            msg.obj = data;
            mHandler.sendMessage(msg);
        }
    };

    /**
    * 预览界面的宽度
    */
    private int mPreviewWidth = 1280;

    public List<Size> getSupportedPreviewSizes() {
        if (mCamera != null) {
            return mCamera.getParameters().getSupportedPreviewSizes();
        }
        return null;
    }

    public Size getPicSize() {
        if (mCamera != null) {
            return mCamera.getParameters().getPictureSize();
        }
        return null;
    }

    /**
     * Returns 0 while the camera is closed, so callers that divide by this value must check it
     * first.
     */
    public int getPreviewWidth() {
        if (mCamera != null) {
            return mCamera.getParameters().getPreviewSize().width;
        }
        return 0;
    }

    public int getPreviewHeight() {
        if (mCamera != null) {
            return mCamera.getParameters().getPreviewSize().height;
        }
        return 0;
    }

    /**
     * Uses a tight aspect tolerance of 0.001 against the caller's targetRatio, and compares
     * heights with the display's shorter side. For example, with ratio 16/9, sizes 1920x1080,
     * 1280x720 and 640x480 and a shorter side of 1080, it picks 1920x1080 with a difference of 0.
     */
    public Size getOptimalPreviewSize(Activity currentActivty, List<Camera.Size> sizes,
                                      double targetRatio) {
        final double ASPECT_TOLERANCE = 0.001;
        if (sizes == null)
            return null;

        Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        Display display = currentActivty.getWindowManager().getDefaultDisplay();

        // Using the shorter side gives the same target in portrait and landscape; a non-positive
        // result falls back to the raw display height.
        int height = Math.min(display.getHeight(), display.getWidth());

        if (height <= 0) {
            height = display.getHeight();
        }

        // Try to find an size match aspect ratio and size
        for (Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
                continue;
            if (Math.abs(size.height - height) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - height);
            }
        }

        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            Log.w("camera_dev", "No preview size match the aspect ratio");
            minDiff = Double.MAX_VALUE;
            for (Size size : sizes) {
                if (Math.abs(size.height - height) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - height);
                }
            }
        }
        return optimalSize;
    }

    private byte[] data_min7;

}
