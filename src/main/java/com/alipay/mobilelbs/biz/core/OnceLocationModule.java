/*
 * Runs continuous location for one caller. It hands a LocationListenerWrapper to
 * LBSLocationManager and translates each wrapped result into OnLBSLocationListener calls.
 * requestContinueLocation creates and stores that wrapper with parameters taken from the request.
 * stopContinueLocation passes the same stored wrapper back to the manager, so it must follow a
 * request on the same instance.
 */
package com.alipay.mobilelbs.biz.core;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationListener;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.OnLBSLocationListener;
import com.alipay.mobilelbs.biz.core.model.LocationListenerWrapper;
import com.norriria.android.hotspot.Hack;

public final class OnceLocationModule
{
    /**
     * Wrapper registered with the manager; stopContinueLocation must pass this exact object.
     */
    private LBSLocationListener mContinueListener;
    private LBSLocationRequest mRequest;
    private OnLBSLocationListener mOnLBSLocationListener;
    private LBSLocationManager mLocationManager;

    public OnceLocationModule(final LBSLocationRequest request, final OnLBSLocationListener onLBSLocationListener) {
        this.mRequest = request;
        this.mOnLBSLocationListener = onLBSLocationListener;
        this.mLocationManager = LBSLocationManager.getInstance();
        // references Hack; the value is not used
        Class<Hack> hackClass = Hack.class;
    }

    /**
     * Copies the request's callback interval, biz type and need-speed flag (as sensorEnable) into
     * the param; isH5 is "T" when the listener's class name contains "H5Location".
     */
    public final void requestContinueLocation() {
        LoggerFactory.getTraceLogger().info("LBSOnceLocationModule", "requestContinueLocation, bizType=" + this.mRequest.getBizType()
                + ",callbackInterval=" + this.mRequest.getCallbackInterval()
                + ", isHighAccuracy=" + this.mRequest.isHighAccuracy());
        this.mContinueListener = this.createContinueListener();
        final ContinueLocation.ContinueLocationParam continueLocationParam = new ContinueLocation.ContinueLocationParam();
        continueLocationParam.intervalMillis = this.mRequest.getCallbackInterval();
        continueLocationParam.bizType = this.mRequest.getBizType();
        continueLocationParam.isH5 = (this.mOnLBSLocationListener.getClass().getName().contains("H5Location") ? "T" : "F");
        continueLocationParam.sensorEnable = this.mRequest.isNeedSpeed();
        this.mLocationManager.startContinueLocation(this.mContinueListener, continueLocationParam);
    }

    /**
     * The wrapper is given the caller listener's class name, or null when there is no listener.
     */
    private LBSLocationListener createContinueListener() {
        final String listenerName = this.mOnLBSLocationListener == null ? null : this.mOnLBSLocationListener.getClass().getName();
        return new LocationListenerWrapper(listenerName) {
            {
                Class<Hack> hackClass = Hack.class;
            }

            @Override
            public final void handleLocationUpdate(final LocationListenerWrapper.LocationResult locationResult) {
                LBSLocation location = null;
                if (locationResult != null) {
                    location = locationResult.location;
                }
                if (location != null) {
                    if (OnceLocationModule.this.mOnLBSLocationListener != null) {
                        OnceLocationModule.this.mOnLBSLocationListener.onLocationUpdate(location);
                        LoggerFactory.getTraceLogger().info("LBSOnceLocationModule", "initContinueLBSLocationListener, location="
                                + location.getLatitude() + "," + location.getLongitude() + ","
                                + location.getAccuracy() + "," + location.getSpeed());
                    }
                } else if (OnceLocationModule.this.mOnLBSLocationListener != null) {
                    OnceLocationModule.this.mOnLBSLocationListener.onLocationFailed(-1);
                }
            }

            @Override
            public final void handleLocationFailed(final LocationListenerWrapper.LocationResult locationResult) {
                int errorCode;
                if (locationResult == null) {
                    errorCode = 81;
                } else {
                    errorCode = locationResult.errorCode;
                }
                if (OnceLocationModule.this.mOnLBSLocationListener != null) {
                    OnceLocationModule.this.mOnLBSLocationListener.onLocationFailed(errorCode);
                    final String tag = "LBSOnceLocationModule";
                    final StringBuilder sb = new StringBuilder();
                    sb.append("initContinueLBSLocationListener,error code:");
                    sb.append(errorCode);
                    LoggerFactory.getTraceLogger().error(tag, sb.toString());
                }
            }
        };
    }

    /**
     * mContinueListener is still null if requestContinueLocation has not run yet.
     */
    public final void stopContinueLocation() {
        this.mLocationManager.stopContinueLocation(this.mContinueListener);
    }
}
