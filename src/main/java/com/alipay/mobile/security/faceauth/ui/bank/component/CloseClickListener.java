/*
 * Click handler for the pattern view's close control. It forwards the click as onClosing to the
 * pattern's registered OnClickListener, and does nothing when none is set.
 */
package com.alipay.mobile.security.faceauth.ui.bank.component;

import android.view.View;

import com.norriria.android.hotspot.Hack;

final class CloseClickListener implements View.OnClickListener {
    final SimpleFaceDetectPattern pattern;

    CloseClickListener(SimpleFaceDetectPattern simpleFaceDetectPattern) {
        this.pattern = simpleFaceDetectPattern;
        Class<Hack> hackClass = Hack.class;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.pattern.mOnClickListener != null) {
            this.pattern.mOnClickListener.onClosing();
        }
    }
}
