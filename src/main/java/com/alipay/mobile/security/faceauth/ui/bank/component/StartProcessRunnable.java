/*
 * Calls startProcess on its SimpleFaceDetectPattern when run, so the pattern's start step can be
 * posted or delayed as a Runnable.
 */
package com.alipay.mobile.security.faceauth.ui.bank.component;

import com.norriria.android.hotspot.Hack;

final class StartProcessRunnable implements Runnable {
    final SimpleFaceDetectPattern pattern;

    StartProcessRunnable(SimpleFaceDetectPattern simpleFaceDetectPattern) {
        this.pattern = simpleFaceDetectPattern;
        Class<Hack> hackClass = Hack.class;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.pattern.startProcess();
    }
}
