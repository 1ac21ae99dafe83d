/*
 * Drives the resend button through one countdown run: when the animator starts it shows the full
 * count in gray and disables the button, and when the animator ends it hands back to the owner to
 * restore the button.
 */
package com.alipay.mobile.verifyidentity.ui;

import android.animation.Animator;

import com.alipay.android.phone.mobilecommon.verifyidentity.R;

class CountDownAnimatorListener implements Animator.AnimatorListener {

    final VISmsCheckCodeInputBox owner;

    CountDownAnimatorListener(VISmsCheckCodeInputBox owner) {
        this.owner = owner;
    }

    /**
     * Uses owner.countDown, the starting length, because no update has been applied yet.
     */
    public void onAnimationStart(Animator animation) {
        owner.resendButton.setText(String.format(owner.countDownTemplate, owner.countDown));
        owner.resendButton.setTextColor(owner.getResources().getColor(R.color.colorccc));
        owner.resendButton.setEnabled(false);
    }

    public void onAnimationEnd(Animator animation) {
        owner.resetResendButton();
    }

    public void onAnimationCancel(Animator animation) {

    }

    public void onAnimationRepeat(Animator animation) {

    }
}
