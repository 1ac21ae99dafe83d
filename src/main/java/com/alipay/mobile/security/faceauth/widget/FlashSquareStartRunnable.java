/*
 * Runnable that hands a FlashSquare over from its small-square frame animation to the big square,
 * which starts its scale animation and becomes visible.
 */
package com.alipay.mobile.security.faceauth.widget;

import android.view.View;

import com.norriria.android.hotspot.Hack;

final class FlashSquareStartRunnable implements Runnable{

	final FlashSquare flashSquare;
	
	FlashSquareStartRunnable(FlashSquare parent){
		flashSquare = parent;
		Class<Hack> hackClass = Hack.class;
	}

	@Override
	public final void run() {
		flashSquare.mAniLittleSquareDrawable.stop();
		flashSquare.mBigSquare.startAnimation(flashSquare.mStarScaleAnimation);
		flashSquare.mBigSquare.setVisibility(View.VISIBLE);
	}

}
