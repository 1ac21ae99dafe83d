/*
 * Clears the SimpleFaceDetectActivity's mBusy flag when run, so the code that posts it decides
 * when the activity stops counting as busy.
 */
package com.alipay.mobile.security.faceauth.ui.bank;

import com.norriria.android.hotspot.Hack;

final class ResetStateRunnable implements Runnable {
    final SimpleFaceDetectActivity activity;

    ResetStateRunnable(SimpleFaceDetectActivity simpleFaceDetectActivity) {
        this.activity = simpleFaceDetectActivity;
        Class<Hack> hackClass = Hack.class;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.mBusy = false;
    }
}
