/*
 * Four public edge flags returned by NativeBumpcard.processFrame and consumed by
 * ViewfinderView.setLineRect.
 */
package com.alipay.smart.eye.nativecpp;

import com.norriria.android.hotspot.Hack;

public class CardRegion{
	public boolean bLeft;
	public boolean bRight;
	public boolean bTop;
	public boolean bBottom;

	public CardRegion() {
		Class<Hack> c = Hack.class;
	}
}
