/*
 * Fixed constants shared across the face-detection module: version strings, debug and camera
 * switches, broadcast actions, intent extra keys, detection thresholds, key seeds and a default
 * server config.
 */
package com.alipay.mobile.security.q.faceauth.config;

public class Contacts {

	public static final String VERSION = "3.1";

	/**
	 * This is separate from ActionConfig.getDrmVersion, which returns the version read from
	 * storage.
	 */
	public static final String DRM_VERSION = "4.0";

	/**
	 * debug开关
	 */
	public static final boolean DEBUG = false;

	// -----------------------------TAGS----------
	/**
	 * 日志标签
	 */
	public static final String TAG = "FaceDetect";
	// -----------------------------end

	// ----------------algorithm parms----------------------------
	/**
	 * 摄像头图像最大宽度
	 */
	public static final int CAMERA_MAX_WIDTH = 600;

	/**
	 * 默认使用的是前置摄像头
	 */
	public static final boolean CAMERA_FRONT = true;

	/**
	 * 人脸区域（分为脸和脸+背景，脸和背景为整个采集区域）
	 */
	public static final boolean FACE_REGION = false;

	// ----------------end----------------------------

	// ---------------DEBUG SAVE FILES---------------------//
	/**
	 * 采集区域是否存储
	 */
	public static final boolean FACE_CAPTURE_REGION = false;

	/**
	 * Broadcast action names; a receiver must register the identical string to get these
	 * broadcasts.
	 */
	public static final String BROADCAST_FLAG_VALIDATE_FAIL = "android.broad.validate_fail";

	public static final String BROADCAST_FLAG_AUTOCLOSE = "android.broad.autoclose";

	// ---------------end---------------------//

	// -------------------------------本地做活体检测的配置------------------------
	/*** 人脸设置文件名 */
	public static final String DETECT_FACE_SETTING_NAME = "facesetting.json";

	public static final String DETECT_RECEIVE_ACTION = "android.alipay.mobile.security.faceauth";

	public static final String DETECT_MAIN_ACTIVITY = "face.main.activity";

	/**
	 * Intent extra keys; the sender and the reader must use the same string, and the inspect keys
	 * share the face_inspect prefix.
	 */
	public static final String DETECT_INTENT_REQ = "face_req";

	public static final String DETECT_INTENT_RES = "face_res";

	public static final String DETECT_INTENT_INSPECT = "face_inspect";

	public static final String DETECT_INTENT_INSPECT_CAMERA = "face_inspect_camera";

	public static final String DETECT_INTENT_INSPECT_CPU = "face_inspect_cpu";

	public static final String DETECT_INTENT_INSPECT_PERMISSION = "face_inspect_permission";

	public static final String DETECT_BEHAVIOR_UNIQUEID = "face_behavior_uniqueid";

	/**
	 * 发送条数
	 */
	public static final int DETECT_FACE_MINE_MAX = 5;

	/**
	 * 最小的存储质量
	 */
	public static final int DETECT_FACE_QUALITY_MIN = 25;

	/*** 界面成像快的阀值 */
	public static final int DETECT_FACE_SPEED_SHRESHOLD = 1000;

	public static final int DETECT_FACE_CACHE_QUALITY_MIN = 0;

	public static final int DETECT_TIMEOUT = 30;

	// Face Key
	public static final String DETECT_FACE_MD5_SALT = "FACE0016-0010-0080-8000-10CA006D2CA5";
	/**
	 * Config turns this seed into the DES key for the stored server config and version. Changing
	 * it makes previously stored values unreadable, which decrypt reports as an empty string, so
	 * ActionConfig falls back to its defaults.
	 */
	public static final String DETECT_FACE_DES_SEED = "uftwdboQGqE=";

	// 自动配置的策略个数
	public static final int DETECT_STRATEGY_COUNT = 5;
	// server control detect action config
	public static final boolean DETECT_ENCRYTO_ENABLE = false;
	/**
	 * The escaped quotes keep this a single JSON object with brightness and faceQuality keys.
	 */
	public static final String DETECT_FACE_SERVERCONFIG = "{\"brightness\":50,\"faceQuality\":90}";
	public static final String DETECT_FACE_SERVERVERSION = "1.0";
	public static final int DETECT_ACTION_COUNT = 2;

	public static final String DETECT_FACE_RPC_URL = "http://mobilegw.gateway.example/mgw.htm";

	public static final boolean DETECT_TOAST_ENABLE = true;

	// ------------------------------------------------------------------------------// 本地性能检查
	// 性能检测角度值
	public static final int DEVICE_ANGLE = 45;

}
