/*
 * String keys for the security SDK's data dictionary: section names, device, user, environment and
 * event field keys, and a separate key set for the v2 format.
 */
package com.alipay.rdssecuritysdk.constant;

public class DictionaryKeys {

	// dict section keys
	public static final String SECTION_DEV_INFO = "dev";
	/**
	 * The dev, env and loc section keys match the kinds of JSON node InfoNodeBuilder builds,
	 * though that class does not reference these constants.
	 */
	public static final String SECTION_ENV_INFO = "env";
	public static final String SECTION_USR_INFO = "usr";
	public static final String SECTION_LOC_INFO = "loc";

	// dict key
	public static final String DEV_UMIDTOKEN     = "umid";
	/**
	 * InfoNodeBuilder writes the literal strings apdid, tid, umid and utdid, so changing these
	 * values does not change its output.
	 */
	public static final String DEV_APDIDTOKEN    = "apdid";
	public static final String DEV_UTDID         = "utdid";
	public static final String DEV_TID           = "tid";
	public static final String USR_ID            = "user";
	public static final String USR_PAGESRC       = "pagesrc";
	public static final String USR_PAGETIME      = "pagetime";
	public static final String USR_LOGINPAGE     = "page";
	public static final String ENV_OS            = "os";
	public static final String ENV_EMULATOR      = "em";
	public static final String ENV_ROOT          = "root";
	/**
	 * Four event type codes; the other EVENT_ keys below name fields of an event.
	 */
	public static final String EVENT_TYPE_CTRL   = "ce";
	public static final String EVENT_TYPE_SCREEN = "st";
	public static final String EVENT_TYPE_FOCUS  = "fc";
	public static final String EVENT_TYPE_KEY    = "kc";
	public static final String EVENT_KEY_TYPE    = "keytype";
	public static final String EVENT_KEY         = "key";
	public static final String EVENT_CTRL        = "ctrl";
	public static final String EVENT_ACTION      = "action";
	public static final String EVENT_CTRLXY      = "ctrlxy";
	public static final String CTRLXY_X          = "x";
	public static final String CTRLXY_Y          = "y";
	public static final String EVENT_TIME        = "tm";
	public static final String EVENT_CTRLTIME    = "ctrltime";
	public static final String EVENT_FOCUS_TYPE  = "type";
	public static final String EVENT_TARGET      = "target";
	public static final String APP_NAME          = "appname";
	public static final String APP_VERSION       = "appver";
	public static final String SDK_NAME          = "sdkname";
	public static final String SDK_VERSION       = "sdkver";

	// for v2 fields
	public static final String V2_UMID        = "umidToken";
	/**
	 * The V2 keys reuse the v1 strings for utdid, tid, user, appname, appver, sdkname and sdkver,
	 * but spell umid and apdid as umidToken and apdidToken.
	 */
	public static final String V2_UTDID       = "utdid";
	public static final String V2_APDID       = "apdidToken";
	public static final String V2_TID         = "tid";
	public static final String V2_USER        = "user";
	public static final String V2_PAGENAME    = "pageName";
	public static final String V2_REFPAGENAME = "refPageName";	
	public static final String V2_APPNAME     = "appname";
	public static final String V2_APPVER      = "appver";
	public static final String V2_SDKNAME     = "sdkname";
	public static final String V2_SDKVER      = "sdkver";
	public static final String V2_APPKEY      = "appkey";
	public static final String V2_PACKAGENAME = "appPackageName";

}
