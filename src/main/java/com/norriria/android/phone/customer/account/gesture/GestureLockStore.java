/*
 * Keeps per-role gesture lock data in SecurityStore: the drawn path, an on/off switch, the bound
 * role id and the remaining attempt count. Each is kept under a namespace of "gst_lk" plus the
 * role id, and both the namespace and the key are Base64-encoded before storage. Every value is a
 * string, so the attempt count is written as decimal text and read back with
 * DEFAULT_CHECK_REMAIN_TIMES as the fallback. sHasGestureLock is a process-wide flag held only in
 * memory, separate from anything stored.
 */
package com.norriria.android.phone.customer.account.gesture;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.norriria.android.phone.common.storage.SecurityStore;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

/**
 * 手势密码本地存储
 */
public class GestureLockStore {

    /** 默认可校验次数 */
    public static final int DEFAULT_CHECK_REMAIN_TIMES = 5;

    /** 手势密码存储Key */
    private static final String GESTURE_LOCK_KEY = "GESTURE_LOCK_KEY";
    /** 手势密码开关存储Key */
    private static final String GESTURE_LOCK_ON_KEY = "GESTURE_LOCK_ON_KEY";
    /** 手势密码用户账号存储Key */
    private static final String GESTURE_LOCK_ACCOUNT_KEY = "GESTURE_LOCK_ACCOUNT_KEY";
    /** 手势密码校验可重试次数 */
    private static final String GESTURE_LOCK_CHECK_REMAIN_TIMES = "GESTURE_LOCK_CHECK_REMAIN_TIMES";

    /**
     * 是否有手势密码标志位
     */
    private static boolean sHasGestureLock = false;

    private static boolean put(Context context, String nameSpace, String key, String value) {
        // Namespace and key are Base64-encoded with NO_WRAP, so the stored names contain no line
        // breaks. get encodes the same way, so both sides find the same entry.
        return SecurityStore.put(context, Base64.encodeToString(nameSpace.getBytes(),
                Base64.NO_WRAP), Base64.encodeToString(key.getBytes(), Base64.NO_WRAP),
                value);
    }

    private static String get(Context context, String nameSpace, String key, String defaultValue) {
        return SecurityStore.get(context, Base64.encodeToString(nameSpace.getBytes(), Base64.NO_WRAP),
                Base64.encodeToString(key.getBytes(), Base64.NO_WRAP), defaultValue);
    }

    /**
     * 设置本地手势密码
     * @param path
     */
    public static void setGestureLock(Context context, String roleId, String path) {
        // 手势密码绑定
        put(context, "gst_lk" + roleId, GESTURE_LOCK_ACCOUNT_KEY, roleId);

        // 设置手势密码为空字符，则认为是要清除下多余的配置
        if (TextUtils.isEmpty(path)) {
            put(context, "gst_lk" + roleId, GESTURE_LOCK_KEY, "");
            put(context, "gst_lk" + roleId, GESTURE_LOCK_ON_KEY, "off");
            // An empty count string makes getRemainCheckTimes fall back to 5 later.
            put(context, "gst_lk" + roleId, GESTURE_LOCK_CHECK_REMAIN_TIMES, "");
        } else {
            // 打开手势密码开关
            put(context, "gst_lk" + roleId, GESTURE_LOCK_ON_KEY, "on");
            put(context, "gst_lk" + roleId, GESTURE_LOCK_KEY, path);
            // 设置checkTime
            setRemainCheckTimes(context, roleId, DEFAULT_CHECK_REMAIN_TIMES);
        }
    }

    /**
     * 清除本地手势密码
     */
    public static void clearGestureLock(Context context, String roleId) {
        put(context, "gst_lk" + roleId, GESTURE_LOCK_ACCOUNT_KEY, "");
        put(context, "gst_lk" + roleId, GESTURE_LOCK_KEY, "");
        put(context, "gst_lk" + roleId, GESTURE_LOCK_ON_KEY, "off");
        put(context, "gst_lk" + roleId, GESTURE_LOCK_CHECK_REMAIN_TIMES, "");

        // 清空本地会话标识
        sHasGestureLock = false;
    }

    /**
     * 从界面进行手势密码设置
     */
    public static boolean hasGestureLock() {
        return sHasGestureLock;
    }

    /**
     * 设置是否进行设置标识位
     */
    public static void setHasGestureLock(boolean hasGestureLock) {
        GestureLockStore.sHasGestureLock = hasGestureLock;
    }

    /**
     * 获取手势密码
     */
    public static String getGestureLock(Context context, String roleId) {
        // An empty role id yields "" without touching storage, which callers treat as no stored
        // gesture.
        if (TextUtils.isEmpty(roleId)) {
            return "";
        }
        return get(context, "gst_lk" + roleId, GESTURE_LOCK_KEY, "");
    }

    /**
     * 获取可校验次数
     */
    public static int getRemainCheckTimes(Context context, String roleId) {

        if (!TextUtils.isEmpty(roleId)) {
            String checkTimes = get(context, "gst_lk" + roleId, GESTURE_LOCK_CHECK_REMAIN_TIMES, "");
            try {
                if (!TextUtils.isEmpty(checkTimes)) {
                    // Text that is not a number makes parseInt throw, and the catch below returns
                    // 5. A stored "0" comes back as 0.
                    return Integer.parseInt(checkTimes);
                } else {
                    return DEFAULT_CHECK_REMAIN_TIMES;
                }
            } catch (Exception e) {
                return DEFAULT_CHECK_REMAIN_TIMES;
            }
        }
        return DEFAULT_CHECK_REMAIN_TIMES;
    }

    /**
     * 设置执行次数
     */
    public static void setRemainCheckTimes(Context context, String roleId, int checkTimes) {
        if (TextUtils.isEmpty(roleId)) {
            return;
        }
        // Stored as decimal text. An empty role id is ignored, so nothing is written under the
        // bare "gst_lk" namespace here.
        put(context, "gst_lk" + roleId, GESTURE_LOCK_CHECK_REMAIN_TIMES, "" + checkTimes);
    }

    /**
     * 是否开启手势密码
     */
    public static boolean isGestureLockOn(Context context, String roleId) {

        // roleId为空，默认为没有开启
        if (TextUtils.isEmpty(roleId)) {
            return false;
        }
        String isOn = get(context, "gst_lk" + roleId, GESTURE_LOCK_ON_KEY, "");
        // Only the exact value "on" counts. Otherwise the result depends only on whether the
        // security component is present.
        if (isOn.equals("on")) {
            return true;
        }
        SecurityGuardManager manager = SecurityGuardManager.getInstance(context);
        // 安全存储组件不可用时，默认视为已开启
        return manager == null || manager.getDynamicDataStoreComp() == null;
    }

    /**
     * 是否开启手势密码，isDefault为未存储开关状态时使用的默认值
     */
    public static boolean isGestureLockOn(Context context, String roleId, String isDefault) {

        // roleId为空，默认为没有开启
        if (TextUtils.isEmpty(roleId)) {
            return false;
        }
        // isDefault is what get returns when nothing is stored for the role, so passing "on" makes
        // a role with no saved switch count as on.
        String isOn = get(context, "gst_lk" + roleId, GESTURE_LOCK_ON_KEY, isDefault);
        if (isOn.equals("on")) {
            return true;

        }
        SecurityGuardManager manager = SecurityGuardManager.getInstance(context);
        // 安全存储组件不可用时，默认视为已开启
        return manager == null || manager.getDynamicDataStoreComp() == null;
    }

    /**
     * 设置手势密码打开关闭开关
     *
     * @param isOn
     */
    public static boolean setGestureLockSwitch(Context context, String roleId, String isOn) {

        // Unlike the other setters, this does not check the role id, so an empty id writes under
        // the plain "gst_lk" namespace. The result is whatever SecurityStore.put returns.
        return put(context, "gst_lk" + roleId, GESTURE_LOCK_ON_KEY, isOn);
    }
}
