/*
 * Holds app-wide string constants in one class: the app's package name, an app key, a public key
 * string, a series of action names, one parameter key, and a few mutable static fields that other
 * code assigns at run time. It declares no methods. Most values are final, and code that matches
 * on them depends on the exact string, so changing a value breaks any sender or listener still
 * using the old text. The non-final fields are global state that any class in the process can read
 * and overwrite.
 */
package com.norriria.android.phone.common.constant;

public class Constant {
    /**
     * Matches the package this class lives under, and most action values below use it as their
     * prefix.
     */
    public static final String PACKAGE_NAME = "com.norriria.android.phone";
    public static final String APP_KEY = "YOUR_APP_KEY";
    /**
     * Not final and given no initializer, so it reads null until some other code assigns it;
     * callers must allow for null.
     */
    public static String USE_GUOMI;
    public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCbS3zarnmC60axeZ+aMIcor3l9M6nh+T15O9WIT4y0jN+r+t/PF3r6e8rmnQ5HZPnpwWqOwRHCf6ljMNOR5XSWC7LpGADLbCI+vKKKL0yRVAHYnEIbjgl/e4FVflxtx3hd5+TtU82EWeiKoZiGDcwKBFqCIV847N0anBIR8jcIkQIDAQAB";
    /**
     * Same as USE_GUOMI: null until assigned elsewhere, and any assignment is visible
     * process-wide.
     */
    public static String RPC_TYPE;

    /**
     * Each action value below is the full string that code compares, not the field name, so keep
     * values unchanged even when renaming a field.
     */
    public static final String ACTION_DRAW_SUCCESS = "com.norriria.android.phone.common.constant.DRAW_SUCCESS";
    public static final String ACTION_LAUNCHER_TAB_CHANGED = "com.norriria.android.phone.common.constant.ACTION_LAUNCHER_TAB_CHANGED";
    public static final String ACTION_EARLY_REPLYMENT_SUCCESS = "com.norriria.android.phone.common.constant.EARLY_REPLYMENT_SUCCESS";
    public static final String ACTION_TRANS_FINISH = "com.norriria.android.phone.common.constant.ACTION_TRANS_FINISH";
    /**
     * Unlike most neighbours, this value uses the customer.home prefix rather than
     * common.constant, so it cannot be rebuilt from this class's package.
     */
    public static final String ACTION_HOME_LOAD_FINISHED = "com.norriria.android.phone.customer.home.ACTION_HOME_LOAD_FINISHED";
    public static final String ACTION_ACCOUNT_LOCK_STATUS_CHANGED = "com.norriria.android.phone.common.constant.ACTION_ACCOUNT_LOCK_STATUS_CHANGED";
    public static final String ACTION_IDCARD_UPDATE_STATUS_CHANGED = "com.norriria.android.phone.common.constant.ACTION_IDCARD_UPDATE_STATUS_CHANGED";
    public static final String ACTION_COMPANY_INFO_UPDATE_STATUS_CHANGED = "com.norriria.android.phone.common.constant.ACTION_COMPANY_INFO_UPDATE_STATUS_CHANGED";
    public static final String ACTION_USER_INFO_CHANGED = "com.norriria.android.phone.common.constant.ACTION_USER_INFO_CHANGED";
    public static final String ACTION_USER_SIGNATURE_CHANGED = "com.norriria.android.phone.common.constant.ACTION_USER_SIGNATURE_CHANGED";
    public static final String ACTION_RED_POINT_MSG_CHANGE = "com.norriria.android.phone.common.constant.ACTION_RED_POINT_MSG_CHANGET";
    public static final String ACTION_CLEAR_RED_POINT = "com.norriria.android.phone.common.constant.ACTION_CLEAR_RED_POINT";
    public static final String ACTION_MOBILE_TRANS_OPEN_STATUS_CHANGED = "com.norriria.android.phone.common.constant.ACTION_MOBILE_TRANS_OPEN_STATUS_CHANGED";
    public static final String ACTION_BIND_EMIAL_STATUS_CHANGED = "com.norriria.android.phone.common.constant.ACTION_BIND_EMIAL_STATUS_CHANGED";
    public static final String ACTION_BIND_BANK_CARD_SUCCESS = "com.norriria.android.phone.common.constant.ACTION_BIND_BANK_CARD_SUCCESS";
    public static final String ACTION_BIND_ALIPAY_SUCCESS = "com.norriria.android.phone.common.constant.ACTION_BIND_ALIPAY_SUCCESS";
    /**
     * Declared without final, so code elsewhere can reassign it and every later reader sees the
     * new value.
     */
    public static String ACTION_UNBIND_ALIPAY_SUCCESS = "com.norriria.android.phone.common.constant.ACTION_UNBIND_ALIPAY_SUCCESS";
    public static final String ACTION_TRANS_HISTORY_CHANGE = "com.norriria.android.phone.common.constant.ACTION_TRANS_HISTORY_CHANGE";
    /**
     * These two values sit under the account prefix, not common.constant.
     */
    public static final String ACTION_LOGIN_PAGE_OPEN = "com.norriria.android.phone.account.ACTION_LOGIN_PAGE_OPEN";
    public static final String ACTION_CLOSE_LOGIN_PAGE = "com.norriria.android.phone.account.ACTION_CLOSE_LOGIN_PAGE";
    /**
     * The four activity-state values use the common.FRAMEWORK_ prefix, a separate naming scheme
     * from the constant package.
     */
    public static final String ACTION_ACTIVITY_STOP = "com.norriria.android.phone.common.FRAMEWORK_ACTIVITY_STOP";
    public static final String ACTION_ACTIVITY_RESUME = "com.norriria.android.phone.common.FRAMEWORK_ACTIVITY_RESUME";
    public static final String ACTION_ACTIVITY_USERLEAVE = "com.norriria.android.phone.common.FRAMEWORK_ACTIVITY_USERLEAVE";
    public static final String ACTION_ACTIVITY_USERRETURN = "com.norriria.android.phone.common.FRAMEWORK_ACTIVITY_USERRETURN";
    public static final String ACTION_REPORT_UV = "com.norriria.android.phone.common.ACTION_REPORT_UV";
    public static final String ACTION_BANK_CARD_UPGRADE_ARRANGEMENT_SUCCESS = "com.norriria.android.phone.common.constant.ACTION_BANK_CARD_UPGRADE_ARRANGEMENT_SUCCESS";
    public static final String ACTION_BANK_CARD_UPGRADE_ARRANGEMENT_FAIL = "com.norriria.android.phone.common.constant.ACTION_BANK_CARD_UPGRADE_ARRANGEMENT_FAIL";
    /**
     * Has no package prefix at all: the value is just the bare name.
     */
    public static final String PROMOTION_ACCOUNT_LEVEL_SUCCESS = "PROMOTION_ACCOUNT_LEVEL_SUCCESS";

    /**
     * A lowercase key rather than an action name, used as a parameter name for the launcher tab.
     */
    public static final String PARAM_LAUNCHER_TAB = "launcher_tab";

    /**
     * Explicitly null at load and not final, so it carries shared state between callers and reads
     * null until set.
     */
    public static String ACCOUNT_SCENE = null;
}
