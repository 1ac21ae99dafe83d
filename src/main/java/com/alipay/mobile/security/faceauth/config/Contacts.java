/*
 * Central constants for face detection: file names, quality limits, the key Config uses for
 * preference encryption, intent and broadcast names, timeouts and version strings. All are final
 * except DETECT_IGNORE_SIGN_CHECK and DETECT_SERVICE_TYPE, which can be reassigned at runtime and
 * then affect every reader.
 */
package com.alipay.mobile.security.faceauth.config;

import com.alipay.mobile.security.faceauth.FaceServiceType;

public class Contacts {

    public static final boolean DEBUG = false;
    public static final String TAG = "FaceDetect";

    // face detect log upload public key filename
    public static final String DETECT_FACE_PUB_KEY_NAME = "bid-log-key-public.key";
    public static final String DETECT_FACE_PUB_KEY_NAME_T = "bid-log-key-public_t.key";

    // face detect setting filename
    public static final String DETECT_FACE_SETTING_NAME = "facesetting.json";

    // face detect min quality
    public static final int DETECT_FACE_QUALITY_MIN = 25;

    /**
     * Set to zero, well below the 25 of DETECT_FACE_QUALITY_MIN.
     */
    public static final int DETECT_FACE_CACHE_QUALITY_MIN = 0;

    public static final int DETECT_FACE_MINE_MAX = 5;

    // face detect md5 encrypt
    public static final String DETECT_FACE_MD5_SALT = "MD5_SALT_PLACEHOLDER";
    public static final boolean DETECT_ENCRYTO_ENABLE = true;
    /**
     * Config.encrypt and Config.decrypt pass this key to DESCoder. Changing it leaves values
     * already stored in preferences undecryptable, so Config.decrypt would return an empty string
     * for them.
     */
    public static final String DETECT_FACE_DES_SEED = "DES_KEY_PLACEHOLDER";

    // face detect setting speed shreshold
    public static final int DETECT_FACE_SPEED_SHRESHOLD = 1000;// ms

    // face detect rpc url
    public static final boolean REMOTE_URL_DEBUG = false;
    public static final String DETECT_FACE_RPC_URL = "http://gateway.example/mgw.htm";

    // face detect server config default value
    public static final String DETECT_FACE_SERVERCONFIG = "{\"brightness\":50,\"faceQuality\":90}";
    /**
     * Version string paired with the default server config JSON on the line above.
     */
    public static final String DETECT_FACE_SERVERVERSION = "1.0";

    // face detect inspect
    public static final String DETECT_INTENT_INSPECT = "face_inspect";
    public static final String DETECT_INTENT_INSPECT_CPU = "face_inspect_cpu";
    public static final String DETECT_INTENT_INSPECT_CAMERA = "face_inspect_camera";
    public static final String DETECT_INTENT_INSPECT_PERMISSION = "face_inspect_permission";

    // face strategy type count
    public static final int DETECT_STRATEGY_COUNT = 5;

    // face detect service intent
    public static final String DETECT_INTENT_REQ = "face_req";
    public static final String DETECT_INTENT_RES = "face_res";
    public static final String DETECT_RECEIVE_ACTION = "android.alipay.mobile.security.faceauth";
    public static final String DETECT_MAIN_ACTIVITY = "face.main.activity";

    /**
     * Broadcast flag strings, kept apart from the intent action names above.
     */
    public static final String BROADCAST_FLAG_AUTOCLOSE = "android.broad.autoclose";
    public static final String BROADCAST_FLAG_VALIDATE_FAIL = "android.broad.validate_fail";
    // face detect timeout
    public static final int DETECT_TIMEOUT = 30;

    // face detect intent default value
    public static final int DETECT_ACTION_COUNT = 2;
    public static final int DEVICE_ANGLE = 45;

    public static final String DETECT_BEHAVIOR_UNIQUEID = "face_behavior_uniqueid";

    public static final boolean CAMERA_FRONT = true;
    public static final boolean FACE_REGION = false;
    public static final boolean FACE_CAPTURE_REGION = false;
    public static final boolean DETECT_TOAST_ENABLE = true;

    public static final String VERSION = "3.1";
    public static final int CAMERA_MAX_WIDTH = 600;
    public static final String DRM_VERSION = "4.0";


    /**
     * Not final, so code can flip it at runtime, and every reader then sees the new value.
     */
    public static boolean DETECT_IGNORE_SIGN_CHECK = false;

    /**
     * Mutable default service type; it stays VERIFY until something assigns another value.
     */
    public static FaceServiceType DETECT_SERVICE_TYPE = FaceServiceType.VERIFY;// default
}
