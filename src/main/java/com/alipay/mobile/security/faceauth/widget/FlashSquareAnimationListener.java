/*
 * Adapts Android view Animation callbacks to a FlashSquare's own listener, passing on start and
 * end events and dropping repeat events.
 */
package com.alipay.mobile.security.faceauth.widget;

import android.view.animation.Animation;

import com.norriria.android.hotspot.Hack;

final class FlashSquareAnimationListener implements Animation.AnimationListener{

	final FlashSquare flashSquare;
	
	FlashSquareAnimationListener(FlashSquare parent){
		flashSquare = parent;
		Class<Hack> hackClass = Hack.class;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
        // The FlashSquare listener may be unset, so each forwarding callback checks it for null
        // first.
        if (flashSquare.mListener != null) {
            flashSquare.mListener.onAnimationStart();
        }
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		// ignore
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
        if (flashSquare.mListener != null) {
            flashSquare.mListener.onAnimationEnd();
        }
	}

}
