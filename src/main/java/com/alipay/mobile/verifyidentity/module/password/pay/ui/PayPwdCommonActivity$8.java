/*
 * Dialog click listener that sends the user into the activity's goGetBackPPW flow; which button
 * was pressed and which dialog raised it are ignored.
 */
package com.alipay.mobile.verifyidentity.module.password.pay.ui;

import android.content.DialogInterface;

import com.norriria.android.hotspot.Hack;

class PayPwdCommonActivity$8
  implements DialogInterface.OnClickListener
{
  final PayPwdCommonActivity this$0;
  
  PayPwdCommonActivity$8(PayPwdCommonActivity activity)
  {
    this.this$0 = activity;
    Class<Hack> c = Hack.class;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.this$0.goGetBackPPW();
  }
}
