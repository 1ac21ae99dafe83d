/*
 * Adapts the deprecated LBSLocationProxyInterface onto the shared LBSLocationCoreImpl singleton,
 * forwarding each call with its arguments reordered or trimmed to fit the core's signatures.
 * Enable state, the last known location and all update registrations live in the core, so this
 * proxy keeps no state of its own beyond that one reference.
 */
package com.alipay.mobilelbs.biz.deprecated;

import android.content.Context;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationListener;
import com.alipay.mobile.framework.service.LBSLocationProxyInterface;
import com.alipay.mobilelbs.biz.impl.LBSLocationCoreImpl;

@Deprecated
public class LBSLocationProxyInner implements LBSLocationProxyInterface{

    /**
     * Fetched once in the constructor, and every method delegates through it.
     */
    private LBSLocationCoreImpl locationCore;


    public LBSLocationProxyInner(){
    	locationCore = LBSLocationCoreImpl.getInstance();
    }

	

    @Override
    public void doRequestLocationUpdates(Context context, boolean isSdkLocation,
    		LBSLocationListener locationListener, long minTime, long Interval, boolean isNeedAddress,
    		String bizType, boolean isContentinue, String serviceId, boolean isCacheLocation){
    	// The listener moves to second position for the core, and minTime and Interval pass
    	// through unchanged.
    	locationCore.requestLocationUpdates(context, locationListener, isSdkLocation, minTime, Interval, isNeedAddress, bizType, isContentinue, serviceId, isCacheLocation);
    }
    
    @Override
    public void removeUpdates(Context context, LBSLocationListener listener) {
    	
    	// The context is not forwarded, because the core removes updates by listener alone.
    	locationCore.removeUpdates(listener);
    }

    @Override
    public LBSLocation getLastKnownLocation(Context context) {
        // Unlike removeUpdates, this call passes the context through to the core.
        return locationCore.getLastKnownLocation(context);
    }

    @Deprecated
    public void requestLocationUpdatesContinuous(Context context, boolean isSdkLocation, long minTime, float Interval, LBSLocationListener locationListener) {
    	// The listener's class name is sent as the caller identifier, and a null listener gives a
    	// null name.
    	String className = (locationListener != null)?locationListener.getClass().getName():null;
    	locationCore.requestLocationUpdatesContinuous(context, isSdkLocation, minTime, locationListener, className);
    }

    @Override
    @Deprecated
    public void requestLocationUpdatesContinuous(Context context, boolean isSdkLocation, long minTime, float Interval, LBSLocationListener locationListener, String className, boolean isH5, String actionType) {
    	locationCore.requestLocationUpdatesContinuous(context, isSdkLocation, minTime, locationListener, className, isH5, actionType);
    }

    @Deprecated
    public void requestLocationUpdatesContinuous(Context context, boolean isSdkLocation, long minTime, float Interval, LBSLocationListener locationListener, String className) {
    	// Fills the extra arguments with isH5 false and actionType "F", then hands over to the
    	// full overload.
    	this.requestLocationUpdatesContinuous(context, isSdkLocation, minTime, Interval, locationListener, className, false, "F");
    }

    @Override
    @Deprecated
    public void removeUpdatesContinuous(Context context, LBSLocationListener locationListener) {
    	locationCore.removeUpdatesContinuous(locationListener);
    }

    @Override
    public void setSdkLocationFailedisFromAPP(boolean isFromAPP) {
    	locationCore.setSdkLocationFailedIsFromApp(isFromAPP);
    }

    @Override
    public boolean isEnable() {
    	return locationCore.isEnable();
    }

    @Override
    public void setEnable(boolean enable) {
    	locationCore.setEnable(enable);
    }
}
