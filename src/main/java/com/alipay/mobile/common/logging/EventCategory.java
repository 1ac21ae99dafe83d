/*
 * Holds string constants naming logging event categories: session refresh, upload by event, upload
 * by log category, going to background, and flush.
 */
package com.alipay.mobile.common.logging;

public class EventCategory {

    public static final String CATEGORY_REFRESH_SESSION = "refreshSession";
    //直接上传命令
    public static final String CATEGORY_UPLOAD_BY_EVENT = "uploadByEvent";//按照Event类型的上传
    //直接上传命令
    public static final String CATEGORY_UPLOAD_BY_TYPE = "uploadByType";//按照logCategory类型上传
    public static final String CATEGORY_GOTO_BACKGROUND = "gotoBackground";
    public static final String CATEGORY_FLUSH = "flush";
    
}
