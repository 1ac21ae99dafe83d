/*
 * Animation listener for the pattern's second flash square. On start it makes mFlashView2 visible,
 * and on end it passes mFlashView2 with the value 100L to SimpleFaceDetectPattern.access$000,
 * matching the other two flash listeners.
 */
package com.alipay.mobile.security.faceauth.ui.bank.component;

import com.alipay.mobile.security.faceauth.widget.FlashSquare;
import com.norriria.android.hotspot.Hack;

final class FlashTwoListener implements FlashSquare.Listener {
    final SimpleFaceDetectPattern pattern;

    FlashTwoListener(SimpleFaceDetectPattern simpleFaceDetectPattern) {
        this.pattern = simpleFaceDetectPattern;
        Class<Hack> hackClass = Hack.class;
    }

    @Override // com.alipay.mobile.security.faceauth.widget.FlashSquare.Listener
    public final void onAnimationStart() {
        this.pattern.mFlashView2.setVisibility(0);
    }

    @Override // com.alipay.mobile.security.faceauth.widget.FlashSquare.Listener
    public final void onAnimationEnd() {
        SimpleFaceDetectPattern.access$000(this.pattern, this.pattern.mFlashView2, 100L);
    }
}
