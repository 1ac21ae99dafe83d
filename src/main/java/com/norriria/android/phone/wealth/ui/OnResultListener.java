/*
 * Callback contract that carries UI events as an integer action code and an untyped value. It also
 * defines two groups of int constants: ON_RESULT_ACTION_* codes from 1 to 7 and ACCOUNT_TYPE_*
 * codes from -5 to 1.
 */
package com.norriria.android.phone.wealth.ui;

public interface OnResultListener {
  static final int ACCOUNT_TYPE_NORMAL = 0;
  static final int ACCOUNT_TYPE_AUTOLOGIN = 1;
  static final int ACCOUNT_TYPE_UNLOGIN = -1;
  static final int ACCOUNT_TYPE_UPDATE24 = -2;
  static final int ACCOUNT_TYPE_UPDATE34 = -3;
  static final int ACCOUNT_TYPE_VERIFYFAILED = -4;
  static final int ACCOUNT_TYPE_VERIFYING = -5;
  static final int ON_RESULT_ACTION_OPEN_REFRESHVIEW = 1;
  static final int ON_RESULT_ACTION_FINISH_REFRESHVIEW = 2;
  static final int ON_RESULT_ACTION_SET_ACCOUNTTYPE = 3;
  static final int ON_RESULT_ACTION_SET_CARDNO = 4;
  static final int ON_RESULT_ACTION_UPDATE_USERVIEW = 5;
  static final int ON_RESULT_ACTION_SHOW_PROGRESSBAR = 6;
  static final int ON_RESULT_ACTION_FRAGMENT_CREATED = 7;
  
  /**
   * The type of value depends on action, and the implementer must cast it; nothing here checks it.
   */
  void onResultAction(int action, Object value);
}
