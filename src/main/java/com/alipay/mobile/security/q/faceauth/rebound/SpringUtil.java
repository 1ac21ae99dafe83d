/*
 * Numeric helpers for linear range remapping and clamping.
 */
package com.alipay.mobile.security.q.faceauth.rebound;

public class SpringUtil {

	public static double mapValueFromRangeToRange(double value,double fromLow,double fromHigh,double toLow,double toHigh){
		double fromRangeSize = fromHigh - fromLow;
		double toRangeSize = toHigh - toLow;
		// Example: value 5 in 0..10 gives scale 0.5, mapping to 50 in 0..100.
		double valueScale = (value - fromLow) / fromRangeSize;
		return toLow + (valueScale * toRangeSize);
	}
	
	public static double clamp(double value,double min,double max){
		// When min exceeds max, the result is always max.
		return Math.min(Math.max(value, min), max);
	}
}
