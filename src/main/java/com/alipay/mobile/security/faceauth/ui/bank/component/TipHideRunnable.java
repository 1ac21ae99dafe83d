/*
 * Hides the pattern's tip area: it clears any animation on mActionTipIcon first, then sets
 * mTipContainer to View.GONE (8).
 */
package com.alipay.mobile.security.faceauth.ui.bank.component;

import com.norriria.android.hotspot.Hack;

final class TipHideRunnable implements Runnable {
    final SimpleFaceDetectPattern pattern;

    TipHideRunnable(SimpleFaceDetectPattern simpleFaceDetectPattern) {
        this.pattern = simpleFaceDetectPattern;
        Class<Hack> hackClass = Hack.class;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.pattern.mActionTipIcon.clearAnimation();
        this.pattern.mTipContainer.setVisibility(8);
    }
}
