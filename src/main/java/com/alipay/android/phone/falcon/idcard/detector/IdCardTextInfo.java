/*
 * Defines the integer codes written into the text field of the behaviour-verification log for the
 * ID-card capture flow. The leading digit gives the group: 1xxx marks a successful capture
 * scenario (completeness), 2xxx an error, 3xxx a recorded user or flow action, and 4xxx flow-level
 * events such as an algorithm switch, a BIS request or a home event inside the SDK. The class has
 * no logic of its own. Other code only reads these constants. Each one is a static final int set
 * from a literal, so it is a compile-time constant that Java copies into every class using it.
 * Changing a value therefore requires recompiling those classes as well.
 */
package com.alipay.android.phone.falcon.idcard.detector;

import com.norriria.android.hotspot.Hack;

/**
 * 行为验证日志text字段
 *
 */
public class IdCardTextInfo {
    /**
     *信息完整性：人像面自动拍摄成功场景
     */
    public static final int COMPLETENESS_FACE_SIDE_AUTO = 1001;

    /**
     *信息完整性：人像面手动拍摄成功场景
     */
    public static final int COMPLETENESS_FACE_MANNUAL = 1002;

    /**
     *信息完整性：国徽面自动拍摄成功场景
     */
    public static final int COMPLETENESS_EMBLEM_SIDE_AUTO = 1003;

    /**
     *信息完整性：国徽面手寸拍摄成功场景
     */
    public static final int COMPLETENESS_EMBLEM_MANNUAL = 1005;

    /**
     *信息完整性：拍摄第二面拍摄成功场景
     */
    public static final int COMPLETENESS_SECOND_SIDE = 1007;

    /**
     *信息完整性：临时身份证进入自动拍摄，自动拍摄成功
     */
    public static final int COMPLETENESS_ACTION_DETECT_AUTO_SUCCESS = 1004;

    /**
     *信息完整性：临时身份证手动拍摄成功
     */
    public static final int COMPLETENESS_ACTION_DETECT_MANUAL_SUCCESS = 1009;

    /**
     *信息完整性：临时身份证手动拍摄结果
     */
    public static final int COMPLETENESS_INTERIEM_MANUAL_RESULT = 1012;

    /**
     *信息完整性：首次普通拍摄成功
     */
    public static final int COMPLETENESS_ACTION_CPATURE_SUCCESS = 1008;

    /**
     * Completeness code 1010 has no description of its own. The 1xxx values are not declared in
     * numeric order: 1008 comes after 1012, and 1010 and 1011 come last. Check the whole group
     * before choosing a new number, because a clash would make two scenarios indistinguishable in
     * the log.
     */
    public static final int COMPLETENESS_ACTION_INTERIEM_SUCCESS = 1010;

    /**
     * Code 1011 is the highest completeness value declared. Together with 1010, it is the only
     * pair in the group with consecutive values declared next to each other.
     */
    public static final int COMPLETENESS_ACTION_INTERIEM_MANUAL_SUCCESS = 1011;

    /**
     *异常信息：拍摄失败按钮点击
     */
    public static final int ERROR_CAMERA_FAIL = 2001;

    /**
     *异常信息：临时身份证拍摄失败按钮点击（临时身份证手动展示无需上报）
     */
    public static final int ERROR_CAMERA_FAIL_TEMPCARD = 2004;

    /**
     *异常信息：人像面切换到国徽面失败（超过重试次数）
     */
    public static final int ERROR_FACE_SIDE_DETECT = 2002;

    /**
     *异常信息：国徽面切换到人像面失败（超过重试次数）
     */
    public static final int ERROR_EMBLEM_SIDE_DETECT = 2003;

    /**
     * Code 2005 is the largest error value. The error codes are declared in the order 2001, 2004,
     * 2002, 2003, 2005, so the declaration order does not show the numeric range.
     */
    public static final int ERROR_INTERIM_ALGORITHM = 2005;

    /**
     *行为信息：普通进入方式(人像面进入)
     */
    public static final int RECORD_ACTION_ENTRY_NORMAL_DETECT = 3000;

    /**
     *行为信息：人像面自动拍照
     */
    public static final int RECORD_ACTION_FACE_SIDE_DETECTED = 3001;
    /**
     *行为信息：人像面自动检测取消打点
     */
    public static final int RECORD_ACTION_FACE_SIDE_AUTO_CANCEL = 3002;
    /**
     *行为信息：人像面自动转手动提示
     */
    public static final int RECORD_ACTION_FACE_SIDE_MANNUAL_ALERT = 3003;
    /**
     *行为信息：人像面自动转手动提示重试
     */
    public static final int RECORD_ACTION_FACE_SIDE_AUTO_RETRY = 3004;
    /**
     *行为信息：人像面自动转国徽面
     */
    public static final int RECORD_ACTION_FACE_AUTO_CONTINUE = 3005;
    /**
     *行为信息：人像面展示手动拍摄面板
     */
    public static final int RECORD_ACTION_FACE_SIDE_CARD_ALERT = 3006;
    /**
     *行为信息：手动拍摄面板我知道了按钮点击
     */
    public static final int RECORD_ACTION_FACE_CARD_KNOW_CLICK = 3007;
    /**
     *人像面手动引导面板我知道了按钮点击
     */
    public static final int RECORD_ACTION_FACE_MANNUAL_KNOW_CLICK = 3008;
    /**
     *人像面手动引导面板取消按钮点击
     */
    public static final int RECORD_ACTION_FACE_CANCEL_BACK_AUTO = 3009;
    /**
     *人像面手动拍照面点击拍照打点
     */
    public static final int RECORD_ACTION_FACE_MANNUAL_CAPTURE_PRESS = 3010;
    /**
     *人像面手动引导面板拍照重试打点
     */
    public static final int RECORD_ACTION_FACE_MANNUAL_RETRY = 3011;
    /**
     *进入国徽面
     */
    public static final int RECORD_ACTION_EMBLEM_SIDE_DETECTED = 3012;
    /**
     * The emblem-side action codes follow the portrait-side ones. Emblem detected (3012), auto
     * cancel (3013), manual alert (3014) and auto retry (3015) sit eleven above portrait-side 3001
     * through 3004. After that the gap becomes ten (card alert is 3006 versus 3016), because
     * portrait side has an extra step, 3005, with no emblem equivalent.
     */
    public static final int RECORD_ACTION_EMBLEM_SIDE_AUTO_CANCEL = 3013;
    /**
     * Code 3014 is the emblem-side match for the portrait-side manual alert 3003. By the
     * eleven-value offset described above, it marks the alert shown when the emblem side moves
     * from automatic to manual capture.
     */
    public static final int RECORD_ACTION_EMBLEM_SIDE_MANNUAL_ALERT = 3014;
    /**
     *国徽面自动检测失败，进入重试
     */
    public static final int RECORD_ACTION_EMBLEM_SIDE_AUTO_RETRY = 3015;
    /**
     *国徽面展示手动拍摄面板
     */
    public static final int RECORD_ACTION_EMBLEM_SIDE_CARD_ALERT = 3016;
    /**
     *国徽面手动拍摄面板我知道了按钮点击
     */
    public static final int RECORD_ACTION_EMBLEM_CARD_KNOW_CLICK = 3017;
    /**
     *国徽面手动拍摄引导面板我知道了按钮点击
     */
    public static final int RECORD_ACTION_EMBLEM_MANNUAL_KNOW_CLICK = 3018;
    /**
     *国徽面手动取消按钮点击
     */
    public static final int RECORD_ACTION_EMBLEM_CANCEL_BACK_AUTO = 3019;
    /**
     *国徽面手动拍摄面板拍照按钮点击
     */
    public static final int RECORD_ACTION_EMBLEM_MANNUAL_CAPTURE_PRESS = 3020;
    /**
     *国徽面手动引导面板拍照重试打点
     */
    public static final int RECORD_ACTION_EMBLEM_MANNUAL_RETRY = 3021;
    /**
     *临时身份证进入拍摄
     */
    public static final int RECORD_ACTION_ENTRY_INTERIM_DETECT = 3022;
    /**
     *临时身份证取消
     */
    public static final int RECORD_ACTION_INTERIEM_CANCEL = 3024;
    /**
     *临时身份证成功取消
     */
    public static final int RECORD_ACTION_INTERIEM_SUCCESS_CANCEL = 3056;
    /**
     *临时身份证成功重试
     */
    public static final int RECORD_ACTION_INTERIEM_SUCCESS_RETRY = 3057;
    /**
     *临时身份证展示手动拍摄面板
     */
    public static final int RECORD_ACTION_INTERIEM_CARD_ALERT = 3058;
    /**
     *临时身份证手动拍照面点击拍照打点
     */
    public static final int RECORD_ACTION_INTERIEM_MANNUAL_CAPTURE_PRESS = 3059;
    /**
     *临时身份证手动点击取消
     */
    public static final int RECORD_ACTION_INTERIEM_MANNUAL_CANCEL = 3060;
    /**
     *临时身份证引导面板拍照重试打点
     */
    public static final int RECORD_ACTION_INTERIEM_MANUAL_RETRY = 3062;
    /**
     *临时身份证成功继续
     */
    public static final int RECORD_ACTION_INTERIEM_MANUAL_SUCCESS_CANCEL = 3063;
    /**
     *临时身份证拍摄失败按钮点击
     */
    public static final int RECORD_ACTION_INTERIEM_SECOND_POPUP = 3064;
    /**
     *临时身份证拍摄失败按钮点击
     */
    public static final int RECORD_ACTION_INTERIEM_FIRST_PRESS_TRYAGAIN = 3065;
    /**
     *临时身份证拍摄失败按钮点击
     */
    public static final int RECORD_ACTION_INTERIEM_SECOND_PRESS_TRYAGAIN = 3066;
    /**
     *临时身份证拍摄失败按钮点击
     */
    public static final int RECORD_ACTION_INTERIEM_SECOND_PRESS_MANUAL = 3067;
    /**
     * Code 3068 is the highest 3xxx action value. The temporary-card codes span 3022, 3024 and
     * 3054 to 3068, and 3061 is not assigned. The declarations after this line go back down to
     * 3041 and then 3030. The 3xxx range is therefore spread across the class, and any new action
     * code must be checked against all of it.
     */
    public static final int RECORD_ACTION_INTERIEM_DETECTED = 3068;
    /**
     *软键盘返回按键
     */
    public static final int RECORD_ACTION_BACK_BUTTON_PRESS = 3041;
    /**
     *home事件
     */
    public static final int RECORD_ACTION_HOME_EVENT = 3042;
    /**
     *退出SDK
     */
    public static final int RECORD_ACTION_EXIT_SDK = 3043;
    /**
     *进入SDK
     */
    public static final int RECORD_ACTION_ENTER_SDK = 3044;
    /**
     *自动转国徽面时照片过大
     */
    public static final int RECORD_ACTION_IMAGE_OVERFLOW = 3045;
    /**
     *人像面第一次拍摄失败
     */
    public static final int RECORD_ACTION_FACE_FIRST_PRESS_TRYAGAIN = 3046;
    /**
     *人像面第二次拍摄失败，弹出二次弹框
     */
    public static final int RECORD_ACTION_FACE_SECOND_POPUP = 3047;
    /**
     *人像面第二次拍摄失败，二次弹框重试
     */
    public static final int RECORD_ACTION_FACE_SECOND_PRESS_TRYAGAIN = 3048;
    /**
     *人像面第二次拍摄失败，二次切人工
     */
    public static final int RECORD_ACTION_FACE_SECOND_PRESS_MANUAL = 3049;
    /**
     *国徽面第二次拍摄失败，弹出二次弹框
     */
    public static final int RECORD_ACTION_EMBLEM_SECOND_POPUP = 3050;
    /**
     *国微面第一次拍摄失败，自动框重试
     */
    public static final int RECORD_ACTION_EMBLEM_FIRST_PRESS_TRYAGAIN = 3051;
    /**
     *国微面第一次拍摄失败，自动框重试
     */
    public static final int RECORD_ACTION_EMBLEM_SECOND_PRESS_TRYAGAIN = 3052;
    /**
     *国徽面第一次拍摄失败，切人工
     */
    public static final int RECORD_ACTION_EMBLEM_SECOND_PRESS_MANUAL = 3053;
    /**
     *临时身份证失败，弹框
     */
    public static final int RECORD_ACTION_INTERIEM_FIRST_POPUP = 3054;
    /**
     *临时身份证一次重试成功
     */
    public static final int RECORD_ACTION_INTERIEM_AUTO_RESULT = 3055;
    /**
     *人像面合规判断中未检测到身份证
     */
    public static final int RECORD_ACTION_FACE_SIDE_AUTO_NOCARD_CANCEL = 3031;
    /**
     *人像面自动取消合规判断中取消
     */
    public static final int RECORD_ACTION_FACE_SIDE_AUTO_SUCCESS_CANCEL = 3030;
    /**
     *人像面手动识别取消判断中取消
     */
    public static final int RECORD_ACTION_FACE_SIDE_MANUAL_CANCEL = 3032;
    /**
     *人像面手动识别取消判断中继续
     */
    public static final int RECORD_ACTION_FACE_SIDE_MANUAL_SUCCESS_CANCEL = 3033;
    /**
     *人像面手动识别合规判断
     */
    public static final int RECORD_ACTION_FACE_MAUNAL_CONTINUE = 3034;
    /**
     *国微面合规判断中没有检测到身份证
     */
    public static final int RECORD_ACTION_EMBLEM_SIDE_AUTO_NOCARD_CANCEL = 3036;
    /**
     *国微面合规判断中
     */
    public static final int RECORD_ACTION_EMBLEM_SIDE_AUTO_SUCCESS_CANCEL = 3035;
    /**
     *国徽面手动取消按钮点击
     */
    public static final int RECORD_ACTION_EMBLEM_SIDE_MANUAL_CANCEL = 3037;
    /**
     *国微面合规判断中
     */
    public static final int RECORD_ACTION_EMBLEM_SIDE_MANUAL_SUCCESS_CANCEL = 3038;

    /**
     * 切换算法
     */
    public static final int RECORD_ACTION_ALGORITHM_SWITCH = 4063;

    /**
     * BIS请求
     */
    public static final int RECORD_ACTION_BIS_CONFIG = 4064;

    /**
     * SDK中Home
     */
    public static final int RECORD_ACTION_SYSTEM_HOME_EVENT = 4065;

    /**
     * Instances carry no fields. Every code is static and can be read as IdCardTextInfo.NAME
     * without constructing an object, so this constructor matters only to code that creates an
     * instance on purpose.
     */
    public IdCardTextInfo() {
        Class<Hack> c = Hack.class;
    }
}
