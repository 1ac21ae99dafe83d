/*
 * Gathers the APM event types and subtypes, the keys for report fields and the background-delay
 * levels into one class as compile-time constants. The class holds no state and has no methods.
 * Every field is a static final String or int set from a literal, so the compiler copies each
 * value into the code that uses it. A changed value therefore takes effect only in code that is
 * recompiled.
 */
package com.alipay.android.phone.mobilesdk.apm.api;

/**
 * APM 基础类型定义
 *
 */
public class APMConstants {

    /**
     * Subtype values mix naming styles: lag, cpu_time and largeMemory. Any code that matches
     * against them must use the exact spelling and case.
     */
    public static final String APM_SUB_TYPE_LAG = "lag";

    /** 内容卡顿 */
    public static final String APM_SUB_TYPE_SMOOTHNESS = "smoothness";

    /** 内存泄漏 */
    public static final String APM_SUB_TYPE_LEAK = "leak";

    public static final String APM_SUB_TYPE_CANARY = "canary";

    /** 内存过大 */
    public static final String APM_SUB_TYPE_LARGE_MEMORY = "largeMemory";

    /** cpu 耗时情况 */
    public static final String APM_SUB_TYPE_CPU_TIME = "cpu_time";

    /** cpu 占用情况 */
    public static final String APM_SUB_TYPE_CPU_USAGE = "cpu_usage";

    /** 严格模式失败记录 */
    public static final String APM_SUB_TYPE_STRICT_MODE = "strict_mode";

    /** 无响应事件 */
    public static final String APM_SUB_TYPE_ANR = "anr";

    /** 功耗 */
    public static final String APM_TYPE_POWER = "power";

    /** 性能 */
    public static final String APM_TYPE_PERFORMANCE = "performance";

    /**
     * Memory高级诊断事件子类型
     */
    public static final String APM_SUB_TYPE_MEMORY_WARNING = "memoryWarning";

    /**
     * Memory高级诊断事件类型
     */
    public static final String APM_TYPE_MEMORY = "memory";

    /**
     * Traffic高级诊断事件类型
     */
    public static final String APM_TYPE_TRAFFIC = "traffic";

    /**
     * Field keys, unlike most type strings, are camel case. fluencyUsage and appFluency are
     * separate keys.
     */
    public static final String APM_KEY_FLUENCY_USAGE = "fluencyUsage";

    public static final String APM_KEY_APP_FLUENCY = "appFluency";

    public static final String APM_KEY_STORAGE_USAGE = "storageUsage";

    /**
     * Storage-usage values are short codes that begin with SU, so a value differs from its
     * constant's name. Lookups should go through the constant.
     */
    public static final String APM_KEY_STORAGE_USAGE_TOTAL = "SUTotal";

    public static final String APM_KEY_STORAGE_USAGE_DATA = "SUData";

    public static final String APM_KEY_STORAGE_USAGE_CACHE = "SUCache";

    public static final String APM_KEY_STORAGE_USAGE_AVAILABLE = "SUAvailable";

    public static final String APM_KEY_STORAGE_USAGE_INSTALL_LOCATION = "SUInsLoc";

    /**
     * The Ext keys repeat the plain total, data, cache and available keys with Ext placed after
     * SU. They also add three entries that have no plain counterpart.
     */
    public static final String APM_KEY_STORAGE_USAGE_EXT_TOTAL = "SUExtTotal";

    public static final String APM_KEY_STORAGE_USAGE_EXT_EMULATED = "SUExtEmulated";

    public static final String APM_KEY_STORAGE_USAGE_EXT_REMOVABLE = "SUExtRemovable";

    public static final String APM_KEY_STORAGE_USAGE_EXT_DATA = "SUExtData";

    public static final String APM_KEY_STORAGE_USAGE_EXT_CACHE = "SUExtCache";

    public static final String APM_KEY_STORAGE_USAGE_EXT_AVAILABLE = "SUExtAvailable";

    public static final String APM_KEY_STORAGE_USAGE_EXT_ALIPAY = "SUExtAlipay";

    public static final String APM_KEY_LAGAPPID = "lagAppId";
    public static final String APM_KEY_CURRENTPAGE = "currentPage";
    
    /**
     * Each memory key value starts with memory, which keeps the memory fields apart from other
     * keys in the same report.
     */
    public static final String APM_KEY_MEM_TOTALPSS = "memoryTotalPss";
    public static final String APM_KEY_MEM_DALVIKPSS = "memoryDalvikPss";
    public static final String APM_KEY_MEM_DALVIKHEAPALLOC = "memoryDalvikHeapAlloc";
    public static final String APM_KEY_MEM_NATIVEPSS = "memoryNativePss";
    public static final String APM_KEY_MEM_OTHERPSS = "memoryOtherPss";
    public static final String APM_KEY_MEM_DETAIL = "memoryDetail";
    public static final String APM_KEY_MEM_ACTIVITY_STACK = "memoryActivityStack";
    
    /**
     * The constant HEALTH_SCORE holds the value memoryHealth, so the constant name and the key
     * string differ.
     */
    public static final String APM_KEY_MEM_HEALTH_SCORE = "memoryHealth";
    public static final String APM_KEY_MEM_HEALTH_DESC = "memoryHealthDesc";
    public static final String APM_KEY_MEM_TRIM_LEVEL = "memoryTrimLevel";
    /**
     * The leak count and reason keys carry no prefix. The leak name key uses the value memVC.
     */
    public static final String APM_KEY_LEAK_COUNT = "count";
    public static final String APM_KEY_LEAK_NAME = "memVC";
    public static final String APM_KEY_LEAK_REASON = "reason";    
    
    public static final String APM_KEY_STACKFRAME = "stackFrame";
    public static final String APM_KEY_IS_TINY_APP = "isTinyApp";
    
    /** 后台感知事件 */
    public static final String BACKGROUND_DELAY_EVENT_ACTION = ".monitor.action.BACKGROUND_DELAY_EVENT";
    /**
     * Only four levels are named: 9, 3, 2 and 1. Any other level number has no constant here.
     */
    public static final int BACKGROUND_DELAY_EVENT_LEVEL_9 = 9;
    public static final int BACKGROUND_DELAY_EVENT_LEVEL_3 = 3;

    public static final int BACKGROUND_DELAY_EVENT_LEVEL_2 = 2;
    public static final int BACKGROUND_DELAY_EVENT_LEVEL_1 = 1;
}
