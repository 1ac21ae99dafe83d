/*
 * Opens the bank-picking screens and passes their results back to the caller. doPickHotBank and
 * doPickBankSubBranch each store the caller's callback and start an activity. That activity later
 * reports through onPickHotBank or onPickBankSubBranch, which forward the bundle to the stored
 * callback. Each kind of pick holds one callback, so a second pick replaces the first, and
 * cleanCallback clears both.
 */
package com.norriria.android.phone.trans.service.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norriria.android.phone.common.service.api.BankCardService;
import com.norriria.android.phone.common.service.api.BundleCallback;
import com.norriria.android.phone.trans.ui.BankOpenChooseActivity;
import com.norriria.android.phone.trans.ui.SelectBranchBankActivity;

public class BankCardServiceImpl
  extends BankCardService
{
  private BundleCallback pickBankSubBranchCallback;
  private BundleCallback pickHotBankCallback;
  
  @Override
  public void cleanCallback()
  {
    if (this.pickHotBankCallback != null) {
      this.pickHotBankCallback = null;
    }
    if (this.pickBankSubBranchCallback != null) {
      this.pickBankSubBranchCallback = null;
    }
  }
  
  @Override
  public void doPickBankSubBranch(Activity activity, Bundle bundle, BundleCallback callback)
  {
    this.pickBankSubBranchCallback = callback;
    Intent intent = new Intent(activity, SelectBranchBankActivity.class);
    // The caller's bundle is passed on as intent extras, giving the branch screen its inputs.
    intent.putExtras(bundle);
    activity.startActivity(intent);
  }
  
  @Override
  public void doPickHotBank(Activity activity, BundleCallback callback)
  {
    this.pickHotBankCallback = callback;
    Intent intent = new Intent(activity, BankOpenChooseActivity.class);
    activity.startActivity(intent);
  }
  
  @Override
  protected void onCreate(Bundle bundle) {}
  
  @Override
  protected void onDestroy(Bundle bundle) {}
  
  @Override
  public void onPickBankSubBranch(Bundle bundle)
  {
    // Results that arrive after cleanCallback, or before any pick, are dropped.
    if (this.pickBankSubBranchCallback != null) {
      this.pickBankSubBranchCallback.onResult(bundle);
    }
  }
  
  @Override
  public void onPickHotBank(Bundle bundle)
  {
    if (this.pickHotBankCallback != null) {
      this.pickHotBankCallback.onResult(bundle);
    }
  }
}
