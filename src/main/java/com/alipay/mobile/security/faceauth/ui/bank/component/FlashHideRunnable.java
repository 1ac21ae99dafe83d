/*
 * Hides the FlashSquare it was built with by setting its visibility to View.GONE (8), so the
 * square also stops taking layout space. It is the counterpart of FlashShowRunnable.
 */
package com.alipay.mobile.security.faceauth.ui.bank.component;

import com.alipay.mobile.security.faceauth.widget.FlashSquare;
import com.norriria.android.hotspot.Hack;

final class FlashHideRunnable implements Runnable {
    final SimpleFaceDetectPattern pattern;
    final FlashSquare square;

    FlashHideRunnable(SimpleFaceDetectPattern simpleFaceDetectPattern, FlashSquare flashSquare) {
        this.pattern = simpleFaceDetectPattern;
        this.square = flashSquare;
        Class<Hack> hackClass = Hack.class;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.square.setVisibility(8);
    }
}
