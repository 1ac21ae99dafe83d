/*
 * Holds one drawable segment between two MovementPoint ends, with its own Paint, and draws it onto
 * a Canvas.
 */
package com.alipay.mobile.security.q.faceauth.engine;

import android.graphics.Canvas;
import android.graphics.Paint;

public class MovementLine {
	
	private MovementPoint mSourcePoint = new MovementPoint();
	
	private MovementPoint mTargetPoint = new MovementPoint();
	
	private Paint mPaint = new Paint();
	
	
	public MovementLine(MovementPoint sourcePoint,MovementPoint targetPoint) {
		// Null ends are refused here, so draw reads x and y without its own checks.
		if (sourcePoint == null || targetPoint == null) {
			throw new IllegalArgumentException("MovementLine can't be null");
		}
		this.mSourcePoint = sourcePoint;
		this.mTargetPoint = targetPoint;
	}
	
	
	
	
	public MovementPoint getSourcePoint() {
		return mSourcePoint;
	}




	public void setSourcePoint(MovementPoint mSourcePoint) {
		this.mSourcePoint = mSourcePoint;
	}




	public MovementPoint getTargetPoint() {
		return mTargetPoint;
	}




	public void setTargetPoint(MovementPoint mTargetPoint) {
		this.mTargetPoint = mTargetPoint;
	}




	public Paint getPaint() {
		return mPaint;
	}




	public void setPaint(Paint mPaint) {
		this.mPaint = mPaint;
	}




	/**
	 * Uses the given paint instead of mPaint; in both draw methods a null canvas means nothing is
	 * drawn.
	 */
	public void draw(Canvas canvas,Paint paint){
		if (canvas != null) {
			canvas.drawLine(mSourcePoint.x, mSourcePoint.y, mTargetPoint.x, mTargetPoint.y, paint);
		}
	}
	
	public void draw(Canvas canvas){
		if (canvas != null) {
			canvas.drawLine(mSourcePoint.x, mSourcePoint.y, mTargetPoint.x, mTargetPoint.y, mPaint);
		}
	}
}
