/*
 * Turns each animated value, the seconds elapsed, into the seconds remaining and writes that
 * number into the resend button's label and tag.
 */
package com.alipay.mobile.verifyidentity.ui;

import android.animation.ValueAnimator;

class CountDownUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    
    final VISmsCheckCodeInputBox owner;

    CountDownUpdateListener(VISmsCheckCodeInputBox owner) {
        this.owner = owner;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        Integer value = (Integer) animation.getAnimatedValue();
        Integer last = (Integer) owner.resendButton.getTag();
        if (last == null || !last.equals(value)) {
            // For example, countDown 60 and an animated value of 15 gives 45, which is formatted
            // into the owner's template.
            int countDown = owner.countDown - value;
            owner.resendButton.setTag(countDown);
            owner.resendButton.setText(String.format(owner.countDownTemplate, countDown));
        }
    }
}
