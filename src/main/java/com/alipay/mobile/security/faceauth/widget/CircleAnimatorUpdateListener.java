/*
 * Drives a Circle's redraw from a ValueAnimator: each frame stores the animated float as the
 * circle's drawing progress and asks for a redraw.
 */
package com.alipay.mobile.security.faceauth.widget;

import android.animation.ValueAnimator;

import com.norriria.android.hotspot.Hack;

final class CircleAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener{

	final Circle circle;
	
	CircleAnimatorUpdateListener(Circle parent){
		circle = parent;
		Class<Hack> hackClass = Hack.class;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		circle.mDrawableProcess = (Float) animation.getAnimatedValue();
		// postInvalidate queues the redraw on the UI thread, so this works from any thread.
		circle.postInvalidate();
	}

}
