/*
 * The hosting screen implements this to give the workspace its detecting and uploading views and a
 * switch for camera visibility.
 */
package com.alipay.mobile.security.faceeye.workspace;

import com.alipay.mobile.security.faceeye.ui.component.DetectingPattern;
import com.alipay.mobile.security.faceeye.ui.component.UploadingPattern;

/**
 * 业务UI显示接口
 */
public interface UIPattern {

  DetectingPattern getDetectingPattern();

  UploadingPattern getUploadingPattern();

  void setCameraVisible(boolean visible);

}
