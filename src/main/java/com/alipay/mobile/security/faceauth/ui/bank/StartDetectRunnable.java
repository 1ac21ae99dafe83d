/*
 * Starts a detection round for the activity: it resets the detect monitor, calls startDetect on
 * the workspace, and then resets the pattern view to the workspace's motion count. Its steps match
 * RestartDetectRunnable exactly.
 */
package com.alipay.mobile.security.faceauth.ui.bank;

import com.norriria.android.hotspot.Hack;

final class StartDetectRunnable implements Runnable {
    final SimpleFaceDetectActivity activity;

    StartDetectRunnable(SimpleFaceDetectActivity simpleFaceDetectActivity) {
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
