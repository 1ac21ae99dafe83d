/*
 * Same flow as EyeprintActivity, but getEyeOperation reports VERIFICATIO. This is set only after
 * super.onCreate returns, so anything reading it during that call still sees ENROLLMENT.
 */
package com.alipay.mobile.security.faceeye.ui;

import android.os.Bundle;

import com.alipay.mobile.security.bio.eye.EyeOperation;
import com.norriria.android.hotspot.Hack;

public class EyeprintVerifyActivity extends EyeprintActivity
{
  public EyeprintVerifyActivity()
  {
    // reference to the hotpatch Hack class
    Class<Hack> hackClass = Hack.class;
  }

  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    mEyeOperation = EyeOperation.VERIFICATIO;
  }
}
