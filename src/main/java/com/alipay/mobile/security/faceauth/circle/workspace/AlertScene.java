/*
 * Names fifteen alert situations, such as server failure, camera errors, network failure, retry
 * limit and timeout, as public string constants. The class holds no state, and each value differs
 * from every other, so a value maps back to exactly one constant.
 */
package com.alipay.mobile.security.faceauth.circle.workspace;

import com.norriria.android.hotspot.Hack;

public class AlertScene {

    public static final String ALERT_SCENE_SERVER_FAIL = "serverFail";

    public static final String ALERT_SCENE_ERROR_CAMERA_FRONT = "errorCameraFront";

    public static final String ALERT_SCENE_CAMERA_PERMISSION = "cameraPermission";

    /**
     * Values do not always match their constant names: LOAD_ALG_ERR is "loadAlgorithmErr" and
     * SYS_INTERRUPT is "systemInterrupt", so search by value when matching them.
     */
    public static final String ALERT_SCENE_ERROR_LOAD_ALG_ERR = "loadAlgorithmErr";

    public static final String ALERT_SCENE_ERROR_SYSTEM_VERSION = "errorSystemVersion";

    public static final String ALERT_SCENE_NETWORK_FAIL = "networkFail";

    public static final String ALERT_SCENE_RETRY_LIMIT = "retryLimit";

    public static final String ALERT_SCENE_ERROR_DEVICE_MODEL = "errorDeviceModel";

    public static final String ALERT_SCENE_FACE_FAIL = "faceFail";

    public static final String ALERT_SCENE_ERROR_CAMERA_RATIO = "errorCameraRatio";

    public static final String ALERT_SCENE_SYS_INTERRUPT = "systemInterrupt";

    public static final String ALERT_SCENE_TIMEOUT = "timeout";

    public static final String ALERT_SCENE_ERROR_CAMERA_CPU = "errorCameraCPU";

    public static final String ALERT_SCENE_CLICK_X_BACK = "clickXback";

    public static final String ALERT_SCENE_FACE_MINE = "facemine";

    public AlertScene() {
        Class<Hack> hack = Hack.class;
    }
}
