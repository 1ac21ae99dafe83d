/*
 * Holds one guide segment from a source point to a target point and cuts it into dashes spaced 40
 * units apart along the line. getMovementPoints returns the dash ends as consecutive pairs, and
 * getMovementLines returns each dash as a MovementLine.
 */
package com.alipay.mobile.security.q.faceauth.engine;

import com.alipay.mobile.security.bio.utils.MathUtil;

import java.util.ArrayList;
import java.util.List;

public class MovementModel {
	
	private MovementPoint mTargetPoint = null;
	
	private MovementPoint mSourcePoint = null;
	
	/**
	 * 引导点间距
	 */
	private static final int LINE_POINT_DISTANCE_DIP = 40;
	
	
	

	public MovementModel(MovementPoint sourcePoint,MovementPoint targetPoint) {
		if (sourcePoint == null || targetPoint == null) {
			throw new IllegalArgumentException("MovementLine can't be null");
		}
		this.mSourcePoint = sourcePoint;
		this.mTargetPoint = targetPoint;
	}
	
	
	
	public MovementPoint getTargetPoint() {
		return mTargetPoint;
	}
	
	public MovementPoint getSourcePoint() {
		return mSourcePoint;
	}
	

	
	
	public List<MovementPoint> getMovementPoints(){
		List<MovementPoint> points = new ArrayList<MovementPoint> ();
		double distance = MathUtil.distance(mSourcePoint, mTargetPoint);
		// count is a fractional number of 40-unit steps; movementX and movementY are the x and y
		// size of one step.
		double count  =  distance / LINE_POINT_DISTANCE_DIP;
		int deffX = mTargetPoint.x - mSourcePoint.x;
		int deffY = mTargetPoint.y - mSourcePoint.y;
		int index = 0;
		// Only an exactly odd whole count starts at step 1: distance 200 gives count 5 and pairs
		// at steps 1-2 and 3-4, while distance 160 gives count 4 and pairs at 0-1 and 2-3.
		if(count%2 == 1){
			index = 1;
		}
		double movementX = deffX / count;
		double movementY = deffY / count;		
		// A zero distance gives count 0, so the loop is skipped and the list is empty.
		for (double i = index; i < count; i = i + 2) {
			int x1 = (int) (mSourcePoint.x + movementX * i);
			int y1 = (int) (mSourcePoint.y + movementY * i);
			double x2 = mSourcePoint.x + movementX * (i+1);
			double y2 = mSourcePoint.y + movementY * (i+1);
			MovementPoint p1 = new MovementPoint(x1, y1);		
			MovementPoint p2 = new MovementPoint((int)x2, (int)y2);
			points.add(p1);
			points.add(p2);
		}
		return points;
	}
	
	
	public List<MovementLine> getMovementLines(){
		List<MovementLine> lines = new ArrayList<MovementLine> ();
		double distance = MathUtil.distance(mSourcePoint, mTargetPoint);
		double count  =  distance / LINE_POINT_DISTANCE_DIP;
		int deffX = mTargetPoint.x - mSourcePoint.x;
		int deffY = mTargetPoint.y - mSourcePoint.y;
		double movementX = deffX / count;
		double movementY = deffY / count;
		List<MovementPoint> allPoints = new ArrayList<MovementPoint> ();
		// Points are taken from step 0 up to just below count: distance 200 gives five points at
		// 0, 40, 80, 120 and 160 along the line.
		for (int i = 0; i < count; i++) {
			int x1 = (int) (mSourcePoint.x + movementX * i);
			int y1 = (int) (mSourcePoint.y + movementY * i);
			MovementPoint p = new MovementPoint(x1, y1);	
			allPoints.add(p);
		}
		
		if (allPoints.size() >= 2) {
			for (int i = 0; i < allPoints.size(); i++) {
				MovementPoint p1 = allPoints.get(i);
				if (i + 1 < allPoints.size()) {
					MovementPoint p2 = allPoints.get(i+1);
					// Each dash covers two thirds of a step in integer math, so a 40 px horizontal
					// gap gives a 26 px dash; the last point is not joined to the target.
					MovementLine	movementLine = new	MovementLine(p1,new MovementPoint(p1.x+(p2.x-p1.x)*2/3,p1.y+(p2.y-p1.y)*2/3));
					lines.add(movementLine);
				}
			}
		}
		return lines;
	}
	
	

}
