/*
 * Holds extra-info key names and the mutable app name that QQShareApi puts into its QQ share
 * parameters.
 */
package com.alipay.mobile.commonshare;

public class ShareConstant {
	
    /**
     * 当前应用名称
     */
    public static String APP_NAME = "";
    
    /**
     * key : thumbData
     */
    public static final String THUMB_DATA = "thumbData";

    /**
     * 是否拼接渠道号
     */
    public static final String IS_APPEND_CHANNEL = "isAppendChannel";
    
    /**
     * 是否需要Toast分享结果弹框
     */
    public static final String NEED_SHOW_TOAST = "needShowToast";
    
}
