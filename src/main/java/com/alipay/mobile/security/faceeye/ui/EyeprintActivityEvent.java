/*
 * Lets the hosted fragment handle key presses and focus changes forwarded by EyeprintActivity.
 */
package com.alipay.mobile.security.faceeye.ui;

import android.view.KeyEvent;

public abstract interface EyeprintActivityEvent
{
  public abstract boolean handleKeyEvent(int keyCode, KeyEvent event);

  public abstract boolean handleWindowFocus(boolean hasFocus);
}
