/*
 * Runnable that starts face detection on the activity: it prepares the detector, starts detection
 * on the workspace, then resets the on-screen pattern with the workspace's motion count.
 */
package com.alipay.mobile.security.faceauth.ui.bank;

import com.norriria.android.hotspot.Hack;
import com.nortenix.dex2jar0;

final class DetectStartRunnable implements Runnable {
  final SimpleFaceDetectActivity activity;

  DetectStartRunnable(SimpleFaceDetectActivity simpleFaceDetectActivity) {
    this.activity = simpleFaceDetectActivity;
    Class<Hack> hackClass = Hack.class;
  }

  @Override
  public final void run() {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    this.activity.detectPreparer.prepare();
    this.activity.mFaceDetectWorkspace.startDetect();
    // This runs after startDetect, so the pattern is reset with the motion count the workspace
    // reports once detection is under way.
    this.activity.mSimpleFaceDetectPattern.reset(this.activity.mFaceDetectWorkspace.getMotionCount());
  }
}
