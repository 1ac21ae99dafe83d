/*
 * When run, resets the activity's detect monitor, restarts detection in the workspace, and then
 * resets the pattern view to the workspace's motion count, which is read only after startDetect
 * has run.
 */
package com.alipay.mobile.security.faceauth.ui.bank;

import com.norriria.android.hotspot.Hack;

final class RestartDetectRunnable implements Runnable {
    final SimpleFaceDetectActivity activity;

    RestartDetectRunnable(SimpleFaceDetectActivity simpleFaceDetectActivity) {
        this.activity = simpleFaceDetectActivity;
        Class<Hack> hackClass = Hack.class;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.mDetectMonitor.reset();
        this.activity.mFaceDetectWorkspace.startDetect();
        this.activity.mSimpleFaceDetectPattern.reset(this.activity.mFaceDetectWorkspace.getMotionCount());
    }
}
