/*
 * Animation listener for the pattern's third flash square. On start it makes mFlashView3 visible,
 * and on end it passes mFlashView3 with the value 100L to SimpleFaceDetectPattern.access$000,
 * matching the other two flash listeners.
 */
package com.alipay.mobile.security.faceauth.ui.bank.component;

import com.alipay.mobile.security.faceauth.widget.FlashSquare;
import com.norriria.android.hotspot.Hack;

final class FlashThreeListener implements FlashSquare.Listener {
    final SimpleFaceDetectPattern pattern;

    FlashThreeListener(SimpleFaceDetectPattern simpleFaceDetectPattern) {
        this.pattern = simpleFaceDetectPattern;
        Class<Hack> hackClass = Hack.class;
    }

    @Override // com.alipay.mobile.security.faceauth.widget.FlashSquare.Listener
    public final void onAnimationStart() {
        this.pattern.mFlashView3.setVisibility(0);
    }

    @Override // com.alipay.mobile.security.faceauth.widget.FlashSquare.Listener
    public final void onAnimationEnd() {
        SimpleFaceDetectPattern.access$000(this.pattern, this.pattern.mFlashView3, 100L);
    }
}
