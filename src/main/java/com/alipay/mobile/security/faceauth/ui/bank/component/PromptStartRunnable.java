/*
 * Plays mAnimTranslateIn on the action prompt, reaching the pattern and text through the
 * PromptAnimationListener that posted it. A null or empty text skips the animation, leaving the
 * prompt visible without it.
 */
package com.alipay.mobile.security.faceauth.ui.bank.component;

import com.alipay.mobile.security.bio.utils.StringUtil;
import com.norriria.android.hotspot.Hack;

final class PromptStartRunnable implements Runnable {
    final PromptAnimationListener listener;

    PromptStartRunnable(PromptAnimationListener promptAnimationListener) {
        this.listener = promptAnimationListener;
        Class<Hack> hackClass = Hack.class;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (!StringUtil.isNullorEmpty(this.listener.text)) {
            this.listener.pattern.mActionPrompt.startAnimation(this.listener.pattern.mAnimTranslateIn);
        }
    }
}
