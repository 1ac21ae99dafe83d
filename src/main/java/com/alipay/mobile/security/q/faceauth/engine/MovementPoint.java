/*
 * An Android Point with an extra group tag, which MovementEngine sets to a quadrant index from 0
 * to 3; the default is 0.
 */
package com.alipay.mobile.security.q.faceauth.engine;

import android.graphics.Point;

public class MovementPoint extends Point{
	
	private int group = 0;

	
	
	public MovementPoint() {
		super();
	}

	public MovementPoint(int x, int y) {
		super(x, y);
		
	}	
	
	
	public int getGroup() {
		return group;
	}



	public void setGroup(int group) {
		this.group = group;
	}
}
