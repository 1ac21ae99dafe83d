/*
 * Routes location results to listeners. The static doLocationUpdate and doLocationFailed give a
 * wrapper the whole LocationResult through its dispatch methods, but give a plain
 * LBSLocationListener only the location or the error code. Subclasses implement the two dispatch
 * methods. The inherited listener callbacks still work but trace an error with a stack, since
 * results are expected to arrive through the static helpers. Each wrapper records its invoker name
 * for those traces.
 */
package com.alipay.mobilelbs.biz.core.model;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationListener;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.amap.api.location.AMapLocation;
import com.nortenix.dex2jar2;

/**
 * 定位监听包装类，通过dispatch方法分发定位结果
 *
 */
public abstract class LocationListenerWrapper implements LBSLocationListener{
	
	public static void doLocationUpdate(LBSLocationListener aListener, LocationResult aResult){
		if(null == aListener){
			LoggerFactory.getTraceLogger().error("LocationListenerWrapper", "doLocationUpdate, listener should not be null");
		}else{
			if(aListener instanceof LocationListenerWrapper){
				LoggerFactory.getTraceLogger().info("LocationListenerWrapper", "doLocationUpdate, listener is wrapper");
				((LocationListenerWrapper)aListener).dispatchLocationUpdate(aResult);
			}else{
				LoggerFactory.getTraceLogger().info("LocationListenerWrapper", "doLocationUpdate, listener is not wrapper");
				// A null result reaches a plain listener as a null location.
				aListener.onLocationUpdate(null != aResult ? aResult.location : null);
			}
		}
	}
	
	public static void doLocationFailed(LBSLocationListener aListener, LocationResult aResult){
		if(null == aListener){
			LoggerFactory.getTraceLogger().error("LocationListenerWrapper", "doLocationFailed, listener should not be null");
		}else{
			if(aListener instanceof LocationListenerWrapper){
				((LocationListenerWrapper)aListener).dispatchLocationFailed(aResult);
			}else{
				// A null result falls back to error code 81, the same default that LocationResult
				// uses.
				aListener.onLocationFailed(null != aResult ? aResult.errorCode : 81);
			}
		}
	}
	
	private String invoker;
	
	public LocationListenerWrapper(String aInvoker){
		this.invoker = aInvoker;
	}
	
	public final String getInvoker(){
		return this.invoker;
	}
	
    @Override
	public void onLocationUpdate(LBSLocation aLocation) {
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
		// The exception only captures the call stack for the trace; it is never thrown.
		Exception e = new Exception("it should not be performed here");
		LoggerFactory.getTraceLogger().error("LocationListenerWrapper", "onLocationUpdate, invoker: "+invoker, e);
		LocationResult result = new LocationResult();
		result.location = aLocation;
		// Wraps the bare location so the subclass still receives it; errorCode keeps its default
		// of 81 and amapLocation stays null.
		dispatchLocationUpdate(result);
	}

	@Override
	public void onLocationFailed(int aErrorCode) {
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
		Exception e = new Exception("it should not be performed here");
		LoggerFactory.getTraceLogger().error("LocationListenerWrapper", "onLocationFailed, invoker: "+invoker, e);
		LocationResult result = new LocationResult();
		result.errorCode = aErrorCode;
		dispatchLocationFailed(result);
	}
	
	/**
	 * 分发定位成功结果
	 * @param aResult
	 */
	public abstract void dispatchLocationUpdate(LocationResult aResult);
	
	/**
	 * 分发定位失败结果
	 * @param aResult
	 */
	public abstract void dispatchLocationFailed(LocationResult aResult);
	
	public static final class LocationResult{
		public int errorCode = 81;
		public LBSLocation location;
		public AMapLocation amapLocation;
		
		@Override
		public final String toString(){
			dex2jar2.b(dex2jar2.a() ? 1 : 0);
			return "[" + super.toString() + "], location: " + this.location + ", errorCode: " + this.errorCode + ", amapLocation: "+this.amapLocation;
		}
	}
	
}
