/*
 * Integer status codes, numbered consecutively from 1000 to 1011 so each is distinct, for the
 * outcomes of camera preview, picture capture and auto-focus.
 */
package com.alipay.android.phone.falcon.camera;

public class CaptureStatus {
    public static final int PREVIEW_DATA_NULL = 1000;
    public static final int PICTURE_DATA_NULL = 1001;
    public static final int AUTO_FOCUS_PREVIEW_FAILED = 1002;
    public static final int AUTO_FOCUS_PICTURE_FAILED = 1003;
    public static final int PREVIEW_CALLBACK_ERROR = 1004;
    public static final int PICTURE_CALLBACK_ERROR = 1005;
    /**
     * Only these two codes mark valid data; 1000 to 1005, 1008 and 1009 mark null data, errors or
     * failures.
     */
    public static final int PREVIEW_DATA_VALID = 1006;
    public static final int PICTURE_DATA_VALID = 1007;
    public static final int JUST_PREVIEW_FAILED = 1008;
    public static final int JUST_PICTURE_FAILED = 1009;
    /**
     * Plain auto-focus results, not tied to preview or picture as 1002 and 1003 are.
     */
    public static final int AUTOFOCUSSUCCESS= 1010;
    public static final int AUTOFOCUSFAILED= 1011;
}
