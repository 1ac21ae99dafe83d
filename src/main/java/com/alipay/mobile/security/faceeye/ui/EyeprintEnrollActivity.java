package com.alipay.mobile.security.faceeye.ui;

import com.norriria.android.hotspot.Hack;

/**
 * Keeps the inherited ENROLLMENT operation.
 */
public class EyeprintEnrollActivity extends EyeprintActivity
{
  public EyeprintEnrollActivity()
  {
    // reference to the hotpatch Hack class
    Class<Hack> hackClass = Hack.class;
  }
}
