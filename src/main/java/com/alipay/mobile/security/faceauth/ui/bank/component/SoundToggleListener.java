/*
 * Click listener that flips the pattern's sound flag, applies it through setSoundEnable and, when
 * a listener is set, reports the new state through onSoundChanged.
 */
package com.alipay.mobile.security.faceauth.ui.bank.component;

import android.view.View;

import com.norriria.android.hotspot.Hack;
import com.nortenix.dex2jar0;

final class SoundToggleListener implements View.OnClickListener {
  final SimpleFaceDetectPattern pattern;

  SoundToggleListener(SimpleFaceDetectPattern simpleFaceDetectPattern) {
    this.pattern = simpleFaceDetectPattern;
    Class<Hack> hackClass = Hack.class;
  }

  @Override
  public final void onClick(View view) {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    // The flag is flipped first, so the setter and the callback both get the new value: true
    // becomes false, and both receive false.
    this.pattern.soundEnabled = !this.pattern.soundEnabled;
    this.pattern.setSoundEnable(this.pattern.soundEnabled);
    // The callback is optional; without it the toggle still takes effect.
    if (this.pattern.mOnClickListener != null) {
      this.pattern.mOnClickListener.onSoundChanged(this.pattern.soundEnabled);
    }
  }
}
