/*
 * Callbacks into the hosting eyeprint activity: sending a result, opening settings, showing a
 * dialog, finishing, and reading the app description, eye operation, remote config and last alert
 * type.
 */
package com.alipay.mobile.security.faceeye.ui;

import android.content.DialogInterface;

import com.alipay.mobile.security.bio.eye.EyeOperation;
import com.alipay.mobile.security.bio.service.BioAppDescription;
import com.alipay.mobile.security.bio.workspace.BioFragmentResponse;
import com.alipay.mobile.security.faceeye.workspace.DialogTypeIndex;
import com.alipay.mobile.security.faceeye.workspace.EyeRemoteConfig;

public abstract interface EyeprintCallBack
{
  public abstract void sendResponse(BioFragmentResponse paramBioFragmentResponse);

  public abstract void sendResponse(int paramInt);

  public abstract void gotoSettings();

  /**
   * In EyeprintActivity's implementation the strings are, in order, extra text, title, message and
   * positive-button text. The negative-button text follows the first listener, and the two flags
   * are cancel-on-touch-outside and show-close.
   */
  public abstract void alert(DialogTypeIndex paramDialogTypeIndex, String paramString1, String paramString2, String paramString3, String paramString4, DialogInterface.OnClickListener paramOnClickListener1, String paramString5, DialogInterface.OnClickListener paramOnClickListener2, boolean paramBoolean1, boolean paramBoolean2);

  public abstract BioAppDescription getAppDescription();

  public abstract void finishActivity(boolean paramBoolean);

  public abstract EyeOperation getEyeOperation();

  public abstract EyeRemoteConfig getRemoteConfig();

  public abstract DialogTypeIndex getAlertTag();
}
