/*
 * Runnable that makes the activity's password field focusable and focuses it, then asks the input
 * method manager to show the soft keyboard for that field.
 */
package com.alipay.mobile.verifyidentity.module.password.pay.ui;

import android.view.inputmethod.InputMethodManager;

import com.norriria.android.hotspot.Hack;
import com.nortenix.dex2jar0;

class PayPwdCommonActivity$7
  implements Runnable
{
  final PayPwdCommonActivity this$0;
  
  PayPwdCommonActivity$7(PayPwdCommonActivity activity)
  {
    this.this$0 = activity;
    Class<Hack> c = Hack.class;
  }
  
  @Override
  public void run()
  {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    // Focus is set before showSoftInput because the input method only shows a keyboard for a
    // focused view.
    this.this$0.mPwdInput.getSafeEtContent().setFocusable(true);
    this.this$0.mPwdInput.getSafeEtContent().requestFocus();
    ((InputMethodManager)this.this$0.mPwdInput.getSafeEtContent().getContext().getSystemService("input_method")).showSoftInput(this.this$0.mPwdInput.getSafeEtContent(), 0);
  }
}
