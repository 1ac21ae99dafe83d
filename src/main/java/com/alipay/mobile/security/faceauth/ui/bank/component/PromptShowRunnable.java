/*
 * Runnable that plays the translate-in animation on the action prompt, reading the text and the
 * pattern through its parent PromptAnimationListener.
 */
package com.alipay.mobile.security.faceauth.ui.bank.component;

import com.alipay.mobile.security.bio.utils.StringUtil;
import com.norriria.android.hotspot.Hack;
import com.nortenix.dex2jar0;

final class PromptShowRunnable implements Runnable {
  final PromptAnimationListener parent;

  PromptShowRunnable(PromptAnimationListener promptAnimationListener) {
    this.parent = promptAnimationListener;
    Class<Hack> hackClass = Hack.class;
  }

  @Override
  public final void run() {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    // Null or empty text skips the animation, so the prompt never slides in with nothing to show.
    if (!StringUtil.isNullorEmpty(this.parent.text)) {
      this.parent.pattern.mActionPrompt.startAnimation(this.parent.pattern.mAnimTranslateIn);
    }
  }
}
