/*
 * Each click flips the pattern's mSoundEnabled flag, applies it through setSoundEnable, and then
 * reports it through onSoundChanged to the registered OnClickListener, if one is set. The flag is
 * flipped before both calls, so both see the new state.
 */
package com.alipay.mobile.security.faceauth.ui.bank.component;

import android.view.View;

import com.norriria.android.hotspot.Hack;

final class SoundClickListener implements View.OnClickListener {
    final SimpleFaceDetectPattern pattern;

    SoundClickListener(SimpleFaceDetectPattern simpleFaceDetectPattern) {
        this.pattern = simpleFaceDetectPattern;
        Class<Hack> hackClass = Hack.class;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.pattern.mSoundEnabled = !this.pattern.mSoundEnabled;
        this.pattern.setSoundEnable(this.pattern.mSoundEnabled);
        if (this.pattern.mOnClickListener != null) {
            this.pattern.mOnClickListener.onSoundChanged(this.pattern.mSoundEnabled);
        }
    }
}
