/*
 * Maps each liveness action to the raw audio resource played as its voice prompt.
 */
package com.alipay.mobile.security.q.faceauth.workspace.model;

import com.alipay.mobile.security.faceauth.R;

public enum AudioInfo {
  BLINK(R.raw.blink),
  MOUTH(R.raw.mouth),
  POS_PITCH_DOWN(R.raw.pitch_down),
  POS_PITCH_UP(R.raw.pitch_down),
  POS_YAW(R.raw.yaw_left_right),
  POS_NONE(R.raw.very_good);

  int rawID;

  AudioInfo(int rawID) {
    this.rawID = rawID;
  }

  /**
   * Returns the resource ID fixed at construction.
   */
  public int getRaw() {
    return rawID;
  }
}
