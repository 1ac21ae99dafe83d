/*
 * Switches the views held by a UIPattern between the detecting and uploading states. The eye
 * config decides how progress is shown, and the upload proxy's bitmap feeds the blur.
 */
package com.alipay.mobile.security.faceeye.workspace;

import android.graphics.Bitmap;
import android.view.View;

/**
 * UI 显示控制类
 */
public class UIController {

  private UIPattern uiPattern;
  private EyeRemoteConfig config;
  private UploadProxy uploadProxy;

  /**
   * All three arguments are required; any null throws IllegalArgumentException.
   */
  public UIController(UIPattern uiPattern, EyeRemoteConfig config, UploadProxy uploadProxy) {
    if (uiPattern == null || config == null || uploadProxy == null) {
      throw new IllegalArgumentException();
    }
    this.uiPattern = uiPattern;
    this.config = config;
    this.uploadProxy = uploadProxy;
  }

  public final void showDetectingUI() {
    uiPattern.getUploadingPattern().setVisibility(View.INVISIBLE);
    uiPattern.getDetectingPattern().setVisibility(View.VISIBLE);
    uiPattern.getDetectingPattern().getScanFaceAnimationPattern().setVisibility(View.INVISIBLE);
    uiPattern.getDetectingPattern().getScanEyeAnimationPattern().setVisibility(View.INVISIBLE);

    // With maxSteps above 1, both a face scan and an eye scan are queued, so progress starts at
    // step 0. With a single step, the progress step is hidden.
    if (config.getEye().getMaxSteps() > 1) {
      uiPattern.getDetectingPattern().getProgressPattern().showProgressStep(0);
    }else{
      uiPattern.getDetectingPattern().getProgressPattern().hideProgressStep();
    }

    uiPattern.getDetectingPattern().getMessagePattern().showFrame(false);
  }
  
  /**
   * The uploading view becomes visible even without a bitmap, but blur and processing start only
   * when the proxy returns one.
   */
  public final void showUploadingUI() {
    uiPattern.getUploadingPattern().setVisibility(View.VISIBLE);

    Bitmap bitmap = uploadProxy.getBitmap();
    if (bitmap != null) {
      uiPattern.getUploadingPattern().doBlur(bitmap);
      uiPattern.getUploadingPattern().startProcess();
    }
  }

}
