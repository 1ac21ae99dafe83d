/*
 * Listens to an animation on the pattern's action prompt; start and repeat events are ignored.
 * When the animation ends, it makes the prompt visible, sets the stored text, and posts a
 * PromptStartRunnable that plays mAnimTranslateIn only for non-empty text.
 */
package com.alipay.mobile.security.faceauth.ui.bank.component;

import android.view.animation.Animation;

import com.norriria.android.hotspot.Hack;

final class PromptAnimationListener implements Animation.AnimationListener {
    final SimpleFaceDetectPattern pattern;
    final String text;

    PromptAnimationListener(SimpleFaceDetectPattern simpleFaceDetectPattern, String str) {
        this.pattern = simpleFaceDetectPattern;
        this.text = str;
        Class<Hack> hackClass = Hack.class;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        this.pattern.mActionPrompt.setVisibility(0);
        this.pattern.mActionPrompt.setText(this.text);
        // The text is set before the runnable is posted, and posting makes the next animation
        // start after this callback returns rather than inside it.
        this.pattern.mActionPrompt.post(new PromptStartRunnable(this));
    }
}
