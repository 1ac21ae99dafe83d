/*
 * Holds the action name string for an iconfont update check.
 */
package com.norriria.mobile.commonui.iconfont.constants;

public class IconfontMsgConstants {

  public static final String CHECK_UPDATE = "com.norriria.mobile.commonui.iconfont.CHECKUPDATE";

}
