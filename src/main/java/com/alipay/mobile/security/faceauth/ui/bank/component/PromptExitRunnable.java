/*
 * Plays the pattern's mAnimTranslateOut animation on the action prompt when run, without changing
 * the prompt's text or visibility.
 */
package com.alipay.mobile.security.faceauth.ui.bank.component;

import com.norriria.android.hotspot.Hack;

final class PromptExitRunnable implements Runnable {
    final SimpleFaceDetectPattern pattern;

    PromptExitRunnable(SimpleFaceDetectPattern simpleFaceDetectPattern) {
        this.pattern = simpleFaceDetectPattern;
        Class<Hack> hackClass = Hack.class;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.pattern.mActionPrompt.startAnimation(this.pattern.mAnimTranslateOut);
    }
}
