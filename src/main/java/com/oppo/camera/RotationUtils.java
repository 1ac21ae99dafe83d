/*
 * Wraps native motor controls for a rotating camera module through a shared instance. getInstance
 * lazily creates that instance and, when the static library load failed, asks SoProtectLoader to
 * load the library using the given Context. Each instance method except resetCameraStatus first
 * calls dex2jar3.setStatus with 1 or 0 from isTampered, then makes its native call.
 * resetCameraStatus reads the current camera status to choose between turning to the back or the
 * front. If the first load failed, calling a native method before getInstance throws
 * UnsatisfiedLinkError.
 */
package com.oppo.camera;

import android.content.Context;

import com.alipay.mobile.security.faceauth.model.SoProtectLoader;
import com.norriria.android.hotspot.Hack;
import com.nortenix.dex2jar3;

public class RotationUtils {
    public static final int CLOSE_DIFFUSED_FLASH = 0;
    public static final int DIFFUSED_FLASH_BRIGHTNESS_BRIGHTNESS = 255;
    public static final int DIFFUSED_FLASH_BRIGHTNESS_DARK = 1;
    public static final int DIFFUSED_FLASH_BRIGHTNESS_MICRO_BRIGHTNESS = 65;
    public static final int ROTATION_DIRECTION_TO_BACK = 0;
    public static final int ROTATION_DIRECTION_TO_FRONT = 1;
    public static final int ROTATION_DISABLE = 0;
    public static final int ROTATION_ENABLE = 1;
    public static final int ROTATION_MODE_DEFAULT = 6;
    public static final int ROTATION_MODE_STRONG = 1;
    public static final int ROTATION_NEED_BLOCK = 1;
    public static final int ROTATION_NOT_BLOCK = 0;
    public static final int ROTATION_SPEED_SPEED_0 = 0;
    public static final int ROTATION_SPEED_SPEED_1 = 1;
    public static final int ROTATION_SPEED_SPEED_2 = 2;
    public static final int ROTATION_SPEED_SPEED_3 = 3;
    public static final int ROTATION_SPEED_SPEED_4 = 4;
    public static final int ROTATION_SPEED_SPEED_5 = 5;
    public static final int ROTATION_SPEED_SPEED_6 = 6;
    public static final int ROTATION_SPEED_SPEED_7 = 7;
    public static final int ROTATION_SPEED_SPEED_8 = 8;
    private static final String TAG = "RotationUtils";
    public static RotationUtils _instance;
    /**
     * Starts true and is cleared only by the static initializer, so once the first load fails,
     * every getInstance call retries the fallback load.
     */
    static boolean isLoadSuccess = true;

    /**
     * The block argument distinguishes this from startRotationNative, and startRotationBlock
     * always passes 1 (ROTATION_NEED_BLOCK).
     */
    private static native int startRotationNativeBlock(int rotateMode, int rotateDirection, int rotateSpeed, int rotateTimes, int rotateDirect, int block);

    private static native int turnCameraToBackNative(int rotateMode, int rotateDirection, int rotateSpeed);

    private static native int turnCameraToFrontNative(int rotateMode, int rotateDirection);

    public static native int getRhallRange();

    public static native int getRotateCameraStatus();

    public static native int openMotor();

    public static native int setFlashBrightness(int brightness);

    public static native int startRotationNative(int rotateMode, int rotateDirection, int rotateSpeed, int rotateTimes, int rotateDirect);

    public static native int stopRotateNative();

    private static native int stopRotorMotorNative();

    // When the library can't be loaded here, getInstance falls back to SoProtectLoader.
    static {
        try {
            System.loadLibrary("rotationUtil_1.0");
        } catch (UnsatisfiedLinkError error) {
            isLoadSuccess = false;
        }
    }

    /**
     * The static synchronized method and the inner block lock the same class monitor, so the inner
     * lock is reentrant. The Context is used only by the fallback loader.
     */
    public static synchronized RotationUtils getInstance(Context mContext) {
        RotationUtils rotationUtils;
        synchronized (RotationUtils.class) {
            if (_instance == null) {
                _instance = new RotationUtils();
            }
            if (!isLoadSuccess) {
                SoProtectLoader.getInstance(mContext).loadSo("rotationUtil", "1.0");
            }
            rotationUtils = _instance;
        }
        return rotationUtils;
    }

    public RotationUtils() {
        Class<Hack> hackClass = Hack.class;
    }

    public int startRotation(int rotateMode, int rotateDirection, int rotateSpeed, int rotateTimes, int rotateDirect) {
        // The native return code is passed back unchanged. For example, a failing native call
        // returning -1 reaches the caller as -1.
        dex2jar3.setStatus(dex2jar3.isTampered() ? 1 : 0);
        int ret = startRotationNative(rotateMode, rotateDirection, rotateSpeed, rotateTimes, rotateDirect);
        String message = "startRotationNative,ret:" + ret;
        return ret;
    }

    public void stopRotate() {
        dex2jar3.setStatus(dex2jar3.isTampered() ? 1 : 0);
        // The native return code only goes into message, so callers of stopRotate get no result.
        String message = "stopRotate,ret:" + stopRotateNative();
    }

    public void resetCameraStatus() {
        // Status 0 leads to turnCameraToBackNative(6, 0, 0). Any other value, including a negative
        // one, turns to the front through the two-argument native call.
        if (getRotateCameraStatus() == 0) {
            turnCameraStatusToBack(0);
        } else {
            turnCameraStatusToFront();
        }
    }

    public void turnCameraStatusToBack(int speed) {
        dex2jar3.setStatus(dex2jar3.isTampered() ? 1 : 0);
        // Mode is fixed at 6 (ROTATION_MODE_DEFAULT) and direction at 0, and only the speed comes
        // from the caller.
        String message = "turnCameraStatusToBack,ret:" + turnCameraToBackNative(6, 0, speed);
    }

    public void turnCameraStatusToFront() {
        dex2jar3.setStatus(dex2jar3.isTampered() ? 1 : 0);
        String message = "turnCameraStatusToFront,ret:" + turnCameraToFrontNative(6, 0);
    }

    /**
     * This overload goes through startRotation, so setStatus runs twice. It uses mode 6, direction
     * 1 (ROTATION_DIRECTION_TO_FRONT), the caller's speed, times 0 and rotateDirect 1.
     */
    public void turnCameraStatusToFront(int speed) {
        dex2jar3.setStatus(dex2jar3.isTampered() ? 1 : 0);
        String message = "turnCameraStatusToFront,ret:" + startRotation(6, 1, speed, 0, 1);
    }

    public void startRotationBlock(int rotateMode, int rotateDirection, int rotateSpeed, int rotateTimes, int rotateDirect) {
        dex2jar3.setStatus(dex2jar3.isTampered() ? 1 : 0);
        // Forwards the caller's five arguments plus block 1, and the native result only feeds
        // message.
        String message = "startRotationBlock,ret:" + startRotationNativeBlock(rotateMode, rotateDirection, rotateSpeed, rotateTimes, rotateDirect, 1);
    }
}
