/*
 * Listens to the six-digit password box and starts verification once a full password is typed. It
 * hides the keyboard, shows progress and passes the entered password to the activity's verify
 * together with a result callback built around this listener.
 */
package com.alipay.mobile.verifyidentity.module.password.pay.ui;

import android.text.Editable;

import com.alipay.mobile.verifyidentity.log.VerifyLogCat;
import com.alipay.mobile.verifyidentity.ui.APSixNumberPwdInputBox;
import com.norriria.android.hotspot.Hack;
import com.nortenix.dex2jar0;

class PayPwdCommonActivity$6
  implements APSixNumberPwdInputBox.PWDInputListener
{
  final PayPwdCommonActivity this$0;
  
  PayPwdCommonActivity$6(PayPwdCommonActivity activity)
  {
    this.this$0 = activity;
    Class<Hack> c = Hack.class;
  }
  
  @Override
  public void pwdInputed(int i, Editable editable)
  {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    // Only a length of exactly six triggers verification; any other length is ignored.
    if (6 == editable.length())
    {
      VerifyLogCat.d(PayPwdCommonActivity.TAG, "got 6 digit pwd");
      this.this$0.hideKeyboard();
      this.this$0.showProgress(0);
      // The index i from the input event is passed on to getInputedPwd to read the password.
      this.this$0.verify(this.this$0.mSixPwdInput.getInputedPwd(i), new PayPwdCommonActivity$6$1(this));
      PayPwdCommonActivity.access$400(this.this$0, "dmmazt", "UC-MobileIC-160413-1");
    }
  }
}
