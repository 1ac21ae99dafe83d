/*
 * Holds the static, process-wide classification of biz ids. Two maps name the device-based and
 * user-based biz ids, and two default arrays list the biz ids that SyncRegisterManager registers
 * when it loads. getBizType checks the device map first, so a biz in both maps is reported as
 * device-based. A biz that is unknown, or not yet configured, yields BIZ_TYPE_NULL.
 */
package com.alipay.mobile.rome.syncservice.sync.register;

import com.alipay.mobile.rome.syncservice.util.LogUtilSync;

import java.util.Map;

/**
 * 目前只支持两种biz类型：deviceBased 和 userBased。
 */
public class BizConfigure {
    
    public static final String BIZ_TYPE_DEVICE_BASED = "deviceBased";
    
    public static final String BIZ_TYPE_USER_BASED = "userBased";
    
    /**
     * This is the string "null", not a null reference, so callers compare it with equals.
     */
    public static final String BIZ_TYPE_NULL = "null";
    
    private final static String LOGTAG = "sync_service_" + BizConfigure.class.getSimpleName();
    /**
     * Only the keys are consulted; values are never read.
     */
    private static Map<String, String> mDeviceBasedBiz = null;
    private static Map<String, String> mUserBasedBiz = null;
    private static String[] mDefaultDeviceBasedBiz = new String[]{};
    private static String[] mDefaultUserBasedBiz = new String[]{};
    
    // 传入null时保留原有配置
    public static void setDevicebasedbiz(Map<String, String> bizMap) {
        if (bizMap != null ) {
            mDeviceBasedBiz = bizMap;
        }
    }
    public static void setUserBasedBiz(Map<String, String> bizMap) {
        if (bizMap != null ) {
            mUserBasedBiz = bizMap;
        }
    }
    
    /**
     * Unlike the map setters, this stores null as given. SyncRegisterManager reads the defaults
     * once, when it first loads, so later calls do not change its startup registrations.
     */
    public static void setDefaultDevicebasedbiz(String defaultbizArr[]) {
        mDefaultDeviceBasedBiz = defaultbizArr;
    } 
    public static void setDefaultUserbasedbiz(String defaultbizArr[]) {
        mDefaultUserBasedBiz = defaultbizArr;
    } 
    
    public static String[] getDefaultDevicebasedbiz() {
        return mDefaultDeviceBasedBiz;
    } 
    
    public static String[] getDefaultUserbasedbiz() {
        return mDefaultUserBasedBiz;
    } 
    public static String getBizType(String biz) {
        if (mDeviceBasedBiz != null && mDeviceBasedBiz.containsKey(biz)) {
            return BIZ_TYPE_DEVICE_BASED;
        } else if (mUserBasedBiz != null && mUserBasedBiz.containsKey(biz)) {
            return BIZ_TYPE_USER_BASED;
        }
        LogUtilSync.e(LOGTAG, "getBizType: [unknown biz type][ biz=" + biz +" ]");
        return BIZ_TYPE_NULL;
    }
}
