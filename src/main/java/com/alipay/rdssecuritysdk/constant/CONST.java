/*
 * Fixed values for the security SDK: its version and name strings, a log tag, a masking character,
 * and size limits for records and v2 data.
 */
package com.alipay.rdssecuritysdk.constant;

public class CONST {
	public static final String SDK_VER = "1.0.5.20151104";
	public static final String LOG_TAG = "RDSInfo";
	public static final String SDK_NAME = "APRdsSdk";
	public static final char   PASSWORD_CHAR = '*';	
	public static final int    MAX_RECORD_SIZE = 50;
	
	// for v2 data
	public static final int    V2_MAX_AD_SIZE = 20;
	public static final int    V2_MAX_ACTION_SIZE = 15;
}
