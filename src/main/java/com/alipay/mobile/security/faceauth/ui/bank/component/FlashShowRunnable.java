/*
 * Shows the FlashSquare it was built with and starts its animation when run. Visibility is set to
 * View.VISIBLE (0) before start(), so the animation plays on a visible view; FlashHideRunnable
 * reverses the visibility.
 */
package com.alipay.mobile.security.faceauth.ui.bank.component;

import com.alipay.mobile.security.faceauth.widget.FlashSquare;
import com.norriria.android.hotspot.Hack;

final class FlashShowRunnable implements Runnable {
    final SimpleFaceDetectPattern pattern;
    final FlashSquare square;

    FlashShowRunnable(SimpleFaceDetectPattern simpleFaceDetectPattern, FlashSquare flashSquare) {
        this.pattern = simpleFaceDetectPattern;
        this.square = flashSquare;
        Class<Hack> hackClass = Hack.class;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.square.setVisibility(0);
        this.square.start();
    }
}
