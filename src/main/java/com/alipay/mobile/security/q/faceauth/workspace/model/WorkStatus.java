/*
 * Base for one detection step. It holds a detector shared with subclasses and the current action
 * type. Subclasses can switch the detector to a new action and look up the prompt sound for that
 * action.
 */
package com.alipay.mobile.security.q.faceauth.workspace.model;

import com.megvii.livenessdetection.Detector;

public abstract class WorkStatus {

  protected Detector mDetector;

  protected Detector.DetectionType mDetectionType;

  // 获取当前检测类型
  public Detector.DetectionType getDetectionType() {
    return this.mDetectionType;
  }

  // 设置检测类型
  public void setDetectionType(Detector.DetectionType type) {
    this.mDetectionType = type;
  }

  // 重置检测类型
  protected void resetDetectionType(Detector.DetectionType type, boolean isReset) {
    // Without a detector this does nothing. With isReset, the detector is cleared before the new
    // action type is applied.
    if (mDetector != null) {
      if (isReset) {
        mDetector.reset();
      }
      mDetector.changeDetectionType(type);
    }
  }

  // 获取动作音效
  protected int getDetectionAudio(Detector.DetectionType type) {
    AudioInfo info;
    switch (type) {
      case BLINK:
        info = AudioInfo.BLINK;
        break;
      case MOUTH:
        info = AudioInfo.MOUTH;
        break;
      case POS_PITCH_DOWN:
        info = AudioInfo.POS_PITCH_DOWN;
        break;
      case POS_PITCH_UP:
        info = AudioInfo.POS_PITCH_UP;
        break;
      case POS_YAW:
        info = AudioInfo.POS_YAW;
        break;
      case NONE:
        info = AudioInfo.POS_NONE;
        break;
      // Any unmapped type yields 0, so the caller gets no resource ID to play.
      default:
        return 0;
    }
    return info.getRaw();
  }

  // 检测动作
  public abstract void detect();

  // 播放音效
  public abstract int playAudio();

  // 播放指定音效
  public abstract int playAudio(int rawID);
}
