/*
 * Runnable that makes a Circle flicker when run, but only while the circle's flicker flag is set.
 */
package com.alipay.mobile.security.faceauth.widget;

import com.norriria.android.hotspot.Hack;

final class CircleRedrawTask implements Runnable {

	final Circle circle;

	CircleRedrawTask(Circle parent) {
		circle = parent;
		Class<Hack> hackClass = Hack.class;
	}

	@Override
	public final void run() {
		if(circle.enableFlicker){
			circle.flicker();
		}
	}

}
