/*
 * Defines the integer codes shared by face detection: 0 for success, 10xx for detection, network,
 * camera, system and interruption errors, 20xx for recorded shortfalls in brightness or requested
 * actions, 30xx for behaviour-log event types, and 40xx for upload suggestions to the server. The
 * class holds only constants and no behaviour. Every value shown is distinct and sits in its
 * group's range, so a new code needs an unused number inside the matching range.
 */
package com.alipay.mobile.security.q.faceauth;

public class FaceDetect {

    public final static int NO_ERROR                        = 0;          //正常

    /**
     * Codes 1001 to 1009 report why a detection attempt failed, such as poor lighting, the face
     * leaving the screen, a timeout, the face being too close or too far, or a failed start-up.
     */
    public final static int ERROR_DETECT_NOT_ENOUGH_BRIGHTNESS = 1001;
    public final static int ERROR_DETECT_NOT_IN_SCREEN      = 1002;
    public final static int ERROR_DETECT_TIME_OUT           = 1003;
    public final static int ERROR_DETECT_SHACKING           = 1004;
    public final static int ERROR_DETECT_NOT_ENOUNGH_IMAGE  = 1005;

    public final static int ERROR_DETECT_NOT_ACTION         = 1006;
    public final static int ERROR_DETECT_TOO_CLOSE          = 1007;
    public final static int ERROR_DETECT_TOO_FAR            = 1008;

    public final static int ERROR_DETECT_INIT_FAIL          = 1009;

    /**
     * Network failure is split between an exception during a request and no usable network at all,
     * while 1020 separately marks a request timeout.
     */
    public final static int ERROR_NETWORK_EXCEPTION         = 1010; // 请求过程中出现异常
    public final static int ERROR_NETWORK_EXCEPTION_UNCONNECT = 1011;     // 网络不可用

    public final static int ERROR_TOUCH_TOO_MUCH_MINE       = 1012;     // 触屏太多限制

    public final static int ERROR_PITCH_ANGLE_NOT_SUITABLE  = 1013;

    /**
     * Codes 1014 to 1017 cover the camera and the device: no camera connection, camera permission
     * denied, a low configuration without a front camera, and a low CPU.
     */
    public final static int ERROR_CAMERA_UNCONNECT          = 1014;
    public final static int ERROR_CAMERA_NO_PERMISSION      = 1015; // 相机权限禁止
    public final static int ERROR_CAMERA_CONFIGURATION_LOW_NO_FRONT = 1016;
    public final static int ERROR_CAMERA_CONFIGURATION_CPU_LOW = 1017;

    /**
     * An interrupt or back action is kept apart from 1019 for leaving the app and 1021 for an
     * interrupt by touch.
     */
    public final static int ERROR_INTERRUPT                 = 1018; // 中断、返回

    public final static int ERROR_WINDOW_CLOSE              = 1019; // 退出应用

    public final static int ERROR_NETWORK_TIMEOUT           = 1020;

    public final static int ERROR_INTERRUPT_BY_TOUCH        = 1021;
    public final static int ERROR_VALIDATE_FAIL             = 1022;

    public final static int ERROR_UNSURPPORT_OS             = 1023;     // 系统过老

    public final static int ERROR_RETRY_OVERTOP             = 1024;
    public final static int ERROR_NOT_SUPPORT_TINTED_TITLE_BAR = 1025;        // 不支持的染色

    /**
     * Codes 2001 to 2006 record a shortfall in brightness or in a requested action: blink, open
     * mouth, raise head, turn left or turn right.
     */
    public static final int RECORD_BRIGHTNESS_NOT_ENOUGH    = 2001;
    public static final int RECORD_BLINK_NOT_ENOUGH         = 2002;
    public static final int RECORD_OPEN_MOUTH_NOT_ENOUGH    = 2003;
    public static final int RECORD_RAISE_HEAD_NOT_ENOUGH    = 2004;
    public static final int RECORD_TURN_LEFT_NOT_ENOUGH     = 2005;
    public static final int RECORD_TURN_RIGHT_NOT_ENOUGH    = 2006;

    /**
     * Codes 3000 to 3027 run without gaps and name behaviour-log events, from entering and leaving
     * the face screen or the SDK to upload, timing, picture quality and navigation events.
     */
    public static final int RECORD_ACTION_FACE_VOICE        = 3000;     //人脸语音
    public static final int RECORD_ACTION_ENTRY_BEH         = 3001;     //进入人脸识别界面
    public static final int RECORD_ACTION_PASS_BEH          = 3002;     //通过人脸识别
    public static final int RECORD_ACTION_TIME_OUT_BEH      = 3003;     //人脸识别失败（超时）
    public static final int RECORD_ACTION_RETURN_BEH        = 3004;     //人脸识别失败（返回）
    public static final int RECORD_ACTION_EXIT_BEH          = 3005;     //退出人脸识别页面
    public static final int RECORD_ACTION_PIC_UNQUALITY_BEH = 3006;     //图片质量评价未通过
    public static final int RECORD_ACTION_TIME_DETECT_BEH   = 3007;     //所用的时间信息
    public static final int RECORD_ACTION_TIME_LEARNING_BEH = 3008;     //即时学习检测
    public static final int RECORD_ACTION_HARDWARD_UNSTANDARD_BEH = 3009;//设备检测
    public static final int RECORD_ACTION_UPLOAD_BEH        = 3010;     // 上传是否成功
    public static final int RECORD_ACTION_FACE_MINE         = 3011;     // FaceMine收集
    public static final int RECORD_ACTION_UPLOAD_LOG        = 3012;     // 被提交日志
    public static final int RECORD_ACTION_DETECT_START      = 3013;      // 检测开始
    public static final int RECORD_ACTION_DETECT_END        = 3014;     // 检测结束
    public static final int RECORD_ACTION_DETECT_PIC_SCORE  = 3015;     // 图片质量评分
    public static final int RECORD_ACTION_UPLOAD_BEGIN      = 3016;     // 上传开始
    public static final int RECORD_ACTION_SYSTEM_CUT_BEH    = 3017;     // 系统截屏
    public static final int RECORD_ACTION_EXIT_SDK          = 3018;     // 退出SDK
    public static final int RECORD_ACTION_ENTRY_SDK         = 3019;     // 进入SDK
    public static final int RECORD_ACTION_PROPERTY_MIRROR   = 3020;     // 单独记录进入单边镜像行为
    public static final int RECORD_ACTION_PROPERTY_ACTION   = 3021;     // 单独记录动作行为
    public final static int RECORD_ACTION_UPLOAD_TOKEN_MD5_BEH = 3022;     // 上传token的MD5值

    public static final int RECORD_ACTION_NAV_EXIT          = 3023;     // 中途退出行为
    public static final int RECORD_ACTION_NAV_ENTRY         = 3024;     // 导航界面
    public static final int RECORD_ACTION_FACE_PROPERTY     = 3025;     // 配置文件情况
    public static final int RECORD_ACTION_WEB_NAV_INFO      = 3026;     // 网页导航信息
    public static final int RECORD_ACTION_LOAD_NAV_URL_FAIL = 3027;     // 链接加载失败

    /**
     * These two codes carry a suggestion for the server side: retry the upload, or stop retrying.
     */
    public static final int SUGGEST_UPLOAD_SERVER_RETRY_CMD = 4001;     // 建议server端重试
    public static final int SUGGEST_UPLOAD_SERVER_EXIT_CMD = 4002;     // 建议server端终止重试
}
