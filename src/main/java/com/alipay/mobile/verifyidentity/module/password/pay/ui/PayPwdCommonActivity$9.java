/*
 * Dialog click listener that clears the password input and shows the keyboard again so the user
 * can retype the password.
 */
package com.alipay.mobile.verifyidentity.module.password.pay.ui;

import android.content.DialogInterface;

import com.norriria.android.hotspot.Hack;

class PayPwdCommonActivity$9
  implements DialogInterface.OnClickListener
{
  final PayPwdCommonActivity this$0;
  
  PayPwdCommonActivity$9(PayPwdCommonActivity activity)
  {
    this.this$0 = activity;
    Class<Hack> c = Hack.class;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // Clearing first means the keyboard reopens on an empty field.
    this.this$0.clearInputContent();
    this.this$0.showKeyboard();
  }
}
