/*
 * Gets one location plus its reverse-geocode result. It first tries LBSModelCache, and on a miss
 * it runs LBSOnceLocationModule and then LbsReGeocodeModule one after the other. startLocation is
 * the only entry point. A cache hit answers both outer listeners at once, while a miss starts a
 * TimeoutChecker, wraps the caller's listeners in inner ones and chains location, then re-geocode,
 * through those inner callbacks. One LBSOnceResultParam is handed to both modules and filled in at
 * each stage, and the cache hit, a location failure, a non-null re-geocode result and the handled
 * fallback each post it through LBSLogAgentUtil. Once the checker reports a timeout, outer
 * listeners are no longer called, but the log is still posted.
 */
package com.alipay.mobilelbs.biz.core;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.OnLBSLocationListener;
import com.alipay.mobile.framework.service.OnReGeocodeListener;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;
import com.alipay.mobilelbs.biz.cache.LBSModelCache;
import com.alipay.mobilelbs.biz.core.log.LBSLocationLog;
import com.alipay.mobilelbs.biz.core.log.LBSLogAgentUtil;
import com.alipay.mobilelbs.biz.core.model.LBSOnceResultParam;
import com.alipay.mobilelbs.biz.model.LBSModel;
import com.alipay.mobilelbs.biz.util.LocationCacheUtil;
import com.alipay.mobilelbs.biz.util.TimeoutChecker;
import com.norriria.android.hotspot.Hack;

public final class LocationAndReGeoCodeModule
{
    /**
     * The caller's location listener; it is also what the TimeoutChecker is built with.
     */
    private OnLBSLocationListener mOnLBSLocationListener;
    /**
     * Inner listener handed to LBSOnceLocationModule; initLocationListener creates it just before
     * locating starts.
     */
    private OnLBSLocationListener mInnerLocationListener;
    /**
     * Inner listener handed to LbsReGeocodeModule; startReGeocode rebuilds it on each call.
     */
    private OnReGeocodeListener mInnerReGeocodeListener;
    /**
     * The caller's re-geocode listener, which may be null. Whether it is null decides which
     * listener receives the location and whether the fallback does anything.
     */
    private OnReGeocodeListener mOnReGeocodeListener;
    /**
     * Shared result and log record, passed by reference to both modules and rewritten at each
     * stage before it is logged.
     */
    private LBSOnceResultParam mResultParam;
    /**
     * Caller-supplied start time; every interval recorded below is measured from it.
     */
    private long mStartTime;
    private LBSLocationRequest mRequest;
    /**
     * Location mode copied from mResultParam when the location arrives, and written back before
     * the final re-geocode or fallback log.
     */
    private String mLocationMode;
    /**
     * Set only on a cache miss. isLocationTimeout dereferences it, so it must exist before any
     * inner callback runs.
     */
    private TimeoutChecker mTimeoutChecker;
    /**
     * Time re-geocoding began; both re-geocode outcomes record mLocatingInterval as
     * mReGeocodeStartTime minus mStartTime.
     */
    private long mReGeocodeStartTime;

    /**
     * Seeds mResultParam from the request (biz type, cache interval, timeout) and fixes service
     * type "2" before any stage runs.
     */
    public LocationAndReGeoCodeModule(final LBSLocationRequest request, final OnLBSLocationListener onLBSLocationListener, final OnReGeocodeListener onReGeocodeListener, final long startTime) {
        this.mRequest = request;
        this.mOnLBSLocationListener = onLBSLocationListener;
        this.mOnReGeocodeListener = onReGeocodeListener;
        this.mStartTime = startTime;
        (this.mResultParam = new LBSOnceResultParam()).mBizType = this.mRequest.getBizType();
        this.mResultParam.mServiceType = "2";
        this.mResultParam.mCacheTimeValue = this.mRequest.getCacheTimeInterval();
        this.mResultParam.mTimeoutValue = this.mRequest.getTimeOut();
        // references Hack; the value is not used
        Class<Hack> hackClass = Hack.class;
    }

    /**
     * Tries the cache first. On a miss the order matters: the timeout checker and the inner
     * listener must both exist before locate() can call back into them.
     */
    public final void startLocation() {
        if (this.getLocationAndReGeocodeFromCache()) {
            LoggerFactory.getTraceLogger().info("LBSLocationAndReGeoCodeModule", "startLocation, getLocationAndReGeocodeFromCache");
        }
        else {
            this.initTimeoutChecker();
            this.initLocationListener();
            final LBSOnceLocationModule lbsOnceLocationModule = new LBSOnceLocationModule(this.mRequest, this.mInnerLocationListener, this.mResultParam, this.mStartTime);
            lbsOnceLocationModule.markFromInner();
            lbsOnceLocationModule.locate();
        }
    }

    /**
     * Reports a hit only when the cached model holds both a location and a re-geocode result; if
     * either is missing (for example, a location with a null result), live locating runs instead.
     * On a hit it fills the param as a cache hit, calls the location listener, then the re-geocode
     * listener if set, and posts the log.
     */
    private boolean getLocationAndReGeocodeFromCache() {
        // The lookup is keyed by the request's cache interval and re-geo level.
        final LBSModel value = LBSModelCache.getInstance().getLBSModel(this.mRequest.getCacheTimeInterval(), this.mRequest.getReGeoLevel());
        final LBSLocation locationByOption = value.getmLBSLocation();
        final ReGeocodeResult reGeocodeResult = value.getmReGeocodeResult();
        final StringBuilder append = new StringBuilder("getLocationAndReGeocodeFromCache,location=");
        append.append(locationByOption);
        append.append(",reGeocode=");
        append.append(reGeocodeResult);
        LoggerFactory.getTraceLogger().info("LBSLocationAndReGeoCodeModule", append.toString());
        boolean found;
        if (locationByOption != null && reGeocodeResult != null) {
            this.mResultParam.mBizType = this.mRequest.getBizType();
            // Elapsed time so far counts as both the locating and the total interval, because no
            // re-geocode step runs on this path.
            this.mResultParam.mLocatingInterval = System.currentTimeMillis() - this.mStartTime;
            this.mResultParam.mTotalInterval = this.mResultParam.mLocatingInterval;
            this.mResultParam.mLBSLocation = locationByOption;
            this.mResultParam.mLocationMode = "cache";
            LBSOnceResultParam lbsOnceResultParam = this.mResultParam;
            // Flags H5 callers by whether the listener's class name contains "H5Location".
            lbsOnceResultParam.isH5 = (this.mOnLBSLocationListener.getClass().getName().contains("H5Location") ? "T" : "F");
            this.mResultParam.mServiceType = "2";
            this.mResultParam.mReGeoCodeMode = "regeo_cache";
            this.mResultParam.mReGeoCodeLevel = this.mRequest.getReGeoLevel();
            this.mResultParam.isLocationSuccess = "T";
            this.mResultParam.mSdkFlag = "T";
            this.mResultParam.mReGeoCodeSuccess = "T";
            this.mResultParam.mReGeoCodeAdcode = reGeocodeResult.getAdcode();
            // The location is delivered before the re-geocode result, the same order the live path
            // uses when a re-geocode listener exists.
            this.mOnLBSLocationListener.onLocationUpdate(locationByOption);
            if (this.mOnReGeocodeListener != null) {
                this.mOnReGeocodeListener.onReGeocoded(reGeocodeResult);
            }
            LBSLogAgentUtil.postPrintLog((LBSLocationLog) this.mResultParam.initOnceLocationLog());
            found = true;
        }
        else {
            found = false;
        }
        return found;
    }

    /**
     * Built with the caller's listener, the biz type and the request timeout, and started before
     * the location module is created.
     */
    private void initTimeoutChecker() {
        (this.mTimeoutChecker = new TimeoutChecker(this.mOnLBSLocationListener, this.mResultParam.mBizType, this.mRequest.getTimeOut())).start();
    }

    /**
     * Builds the inner listener that bridges the location stage to the re-geocode stage.
     */
    private void initLocationListener() {
        this.mInnerLocationListener = new OnLBSLocationListener() {
            {
                Class<Hack> hackClass = Hack.class;
            }

            @Override
            public final void onLocationUpdate(final LBSLocation mLBSLocation) {
                // The timeout flag is recomputed on every callback and stored in the shared param
                // for the log.
                LocationAndReGeoCodeModule.this.mResultParam.mTimeOut = LocationAndReGeoCodeModule.this.isLocationTimeout();
                // With a re-geocode listener present, the location goes out now and the address
                // follows later. Without one, the caller hears nothing until the re-geocode step
                // finishes, through onReGeocoded or the fallback.
                if (LocationAndReGeoCodeModule.this.mOnReGeocodeListener != null) {
                    if (!LocationAndReGeoCodeModule.this.mResultParam.mTimeOut) {
                        LoggerFactory.getTraceLogger().info("LBSLocationAndReGeoCodeModule", "onLocationUpdate, mOnReGeocodeListener != null && !mResultParam.mTimeOut");
                        LocationAndReGeoCodeModule.this.mOnLBSLocationListener.onLocationUpdate(mLBSLocation);
                    }
                }
                // Stored so that onReGeocoded can attach the address to this same object.
                LocationAndReGeoCodeModule.this.mResultParam.mLBSLocation = mLBSLocation;
                final StringBuilder buildResult = new StringBuilder("onLocationUpdate, isCompensation=");
                buildResult.append(LocationAndReGeoCodeModule.this.mResultParam.isCompensation);
                buildResult.append(",isH5=");
                buildResult.append(LocationAndReGeoCodeModule.this.mResultParam.isH5);
                buildResult.append(",serviceType=");
                buildResult.append(LocationAndReGeoCodeModule.this.mResultParam.mServiceType);
                buildResult.append(",amap_errorCode=");
                buildResult.append(LocationAndReGeoCodeModule.this.mResultParam.mErrorCode);
                LoggerFactory.getTraceLogger().info("LBSLocationAndReGeoCodeModule", buildResult.toString());
                LocationAndReGeoCodeModule.this.mLocationMode = LocationAndReGeoCodeModule.this.mResultParam.mLocationMode;
                // Re-geocoding starts even after a timeout; only the caller callbacks are
                // suppressed.
                LocationAndReGeoCodeModule.this.startReGeocode();
            }

            @Override
            public final void onLocationFailed(final int errorCode) {
                // A location failure ends the chain and no re-geocode is attempted.
                LocationAndReGeoCodeModule.this.mResultParam.mTimeOut = LocationAndReGeoCodeModule.this.isLocationTimeout();
                if (!LocationAndReGeoCodeModule.this.mResultParam.mTimeOut && LocationAndReGeoCodeModule.this.mOnLBSLocationListener != null) {
                    LoggerFactory.getTraceLogger().info("LBSLocationAndReGeoCodeModule", "onLocationFailed, mOnReGeocodeListener != null && !mResultParam.mTimeOut");
                    LocationAndReGeoCodeModule.this.mOnLBSLocationListener.onLocationFailed(errorCode);
                }
                // Records a failed location with an empty re-geocode mode; the locating and total
                // intervals are equal here.
                LocationAndReGeoCodeModule.this.mResultParam.mSdkFlag = "F";
                LocationAndReGeoCodeModule.this.mResultParam.mServiceType = "2";
                LocationAndReGeoCodeModule.this.mResultParam.mReGeoCodeMode = "";
                LocationAndReGeoCodeModule.this.mResultParam.mLocatingInterval = System.currentTimeMillis() - LocationAndReGeoCodeModule.this.mStartTime;
                LocationAndReGeoCodeModule.this.mResultParam.mTotalInterval = LocationAndReGeoCodeModule.this.mResultParam.mLocatingInterval;
                LocationAndReGeoCodeModule.this.mResultParam.isLocationSuccess = "F";
                LBSLogAgentUtil.postPrintLog((LBSLocationLog) LocationAndReGeoCodeModule.this.mResultParam.initOnceLocationLog());
            }
        };
    }

    /**
     * Records the re-geocode start time, builds a fresh inner listener and fallback, then runs the
     * module with the shared param.
     */
    private void startReGeocode() {
        this.mReGeocodeStartTime = System.currentTimeMillis();
        this.initReGeocodeListener();
        final LbsReGeocodeModule lbsReGeocodeModule = new LbsReGeocodeModule(this.mInnerReGeocodeListener, this.mResultParam, this.mStartTime, true);
        lbsReGeocodeModule.setReGeocodeFallback(this.createReGeocodeFallback());
        lbsReGeocodeModule.doReGeocode();
    }

    /**
     * Fallback invoked by LbsReGeocodeModule. It acts only when the caller has a location listener
     * but no re-geocode listener, because only that caller has not yet received anything; in every
     * other case it just logs.
     */
    private LbsReGeocodeModule.ReGeocodeFallback createReGeocodeFallback() {
        return new LbsReGeocodeModule.ReGeocodeFallback() {
            {
                Class<Hack> hackClass = Hack.class;
            }

            @Override
            public final void onFallback() {
                LocationAndReGeoCodeModule.this.mResultParam.mTimeOut = LocationAndReGeoCodeModule.this.isLocationTimeout();
                final StringBuilder buildResult = new StringBuilder("reGeocodeExceptionCallBack, biztype=");
                buildResult.append(LocationAndReGeoCodeModule.this.mResultParam.mBizType);
                buildResult.append(",timeout=");
                buildResult.append(LocationAndReGeoCodeModule.this.mResultParam.mTimeOut);
                LoggerFactory.getTraceLogger().info("LBSLocationAndReGeoCodeModule", buildResult.toString());
                final StringBuilder buildResult2 = new StringBuilder("reGeocodeExceptionCallBack, mOnLBSLocationListener=");
                buildResult2.append(String.valueOf(LocationAndReGeoCodeModule.this.mOnLBSLocationListener));
                buildResult2.append(",mOnReGeocodeListener=");
                buildResult2.append(String.valueOf(LocationAndReGeoCodeModule.this.mOnReGeocodeListener));
                LoggerFactory.getTraceLogger().info("LBSLocationAndReGeoCodeModule", buildResult2.toString());
                if (LocationAndReGeoCodeModule.this.mOnLBSLocationListener != null && LocationAndReGeoCodeModule.this.mOnReGeocodeListener == null) {
                    LoggerFactory.getTraceLogger().info("LBSLocationAndReGeoCodeModule", "ReGeocodeExceptionListener, mOnLBSLocationListener != null && mOnReGeocodeListener == null");
                    if (!LocationAndReGeoCodeModule.this.mResultParam.mTimeOut) {
                        // The caller gets failure code 30 even though the location itself was
                        // obtained; this call is skipped after a timeout.
                        LocationAndReGeoCodeModule.this.mOnLBSLocationListener.onLocationFailed(30);
                    }
                    // Location success is "T" unless timed out, because the location stage did
                    // succeed; the failure is recorded on the re-geocode side with error "30".
                    LocationAndReGeoCodeModule.this.mResultParam.isLocationSuccess = (LocationAndReGeoCodeModule.this.mResultParam.mTimeOut ? "F" : "T");
                    // Example: start 1000, re-geocode start 1400 and now 1900 give a locating
                    // interval of 400 and a total of 900.
                    LocationAndReGeoCodeModule.this.mResultParam.mLocatingInterval = LocationAndReGeoCodeModule.this.mReGeocodeStartTime - LocationAndReGeoCodeModule.this.mStartTime;
                    LocationAndReGeoCodeModule.this.mResultParam.mTotalInterval = System.currentTimeMillis() - LocationAndReGeoCodeModule.this.mStartTime;
                    LocationAndReGeoCodeModule.this.mResultParam.mErrorCode = "30";
                    // Restores the mode captured in onLocationUpdate.
                    LocationAndReGeoCodeModule.this.mResultParam.mLocationMode = LocationAndReGeoCodeModule.this.mLocationMode;
                    LocationAndReGeoCodeModule.this.mResultParam.mReGeoCodeSuccess = "F";
                    LocationAndReGeoCodeModule.this.mResultParam.mServiceType = "2";
                    LocationAndReGeoCodeModule.this.mResultParam.mReGeoCodeMode = "rpc";
                    LocationAndReGeoCodeModule.this.mResultParam.mSdkFlag = "T";
                    LBSLogAgentUtil.postPrintLog((LBSLocationLog) LocationAndReGeoCodeModule.this.mResultParam.initOnceLocationLog());
                }
            }
        };
    }

    /**
     * Handles the re-geocode answer. A null result is ignored entirely: no callback, no log and no
     * save.
     */
    private void initReGeocodeListener() {
        this.mInnerReGeocodeListener = new OnReGeocodeListener() {
            {
                Class<Hack> hackClass = Hack.class;
            }

            @Override
            public final void onReGeocoded(final ReGeocodeResult reGeocodeResult) {
                final StringBuilder buildResult = new StringBuilder("onReGeocoded, bizType=");
                buildResult.append(LocationAndReGeoCodeModule.this.mResultParam.mBizType);
                buildResult.append(",result=");
                buildResult.append(reGeocodeResult);
                LoggerFactory.getTraceLogger().info("LBSLocationAndReGeoCodeModule", buildResult.toString());
                if (reGeocodeResult != null) {
                    // Mutates the location stored in onLocationUpdate, setting its re-geo level
                    // from the param and attaching the result. The object delivered to the caller
                    // and the one saved therefore both carry the address.
                    LBSLocation mlbsLocation = LocationAndReGeoCodeModule.this.mResultParam.mLBSLocation;
                    mlbsLocation.setReGeocodeLevel(LocationAndReGeoCodeModule.this.mResultParam.mReGeoCodeLevel);
                    LocationCacheUtil.setReGeocodeResult(mlbsLocation, reGeocodeResult);
                    LocationAndReGeoCodeModule.this.mResultParam.mTimeOut = LocationAndReGeoCodeModule.this.isLocationTimeout();
                    final StringBuilder buildResult2 = new StringBuilder("onReGeocoded, bizType=");
                    buildResult2.append(LocationAndReGeoCodeModule.this.mResultParam.mBizType);
                    buildResult2.append(",timeout=");
                    buildResult2.append(LocationAndReGeoCodeModule.this.mResultParam.mTimeOut);
                    LoggerFactory.getTraceLogger().info("LBSLocationAndReGeoCodeModule", buildResult2.toString());
                    // Nothing is sent after a timeout. Otherwise the re-geocode listener, which
                    // already has the location, gets the result; failing that, the location
                    // listener gets the enriched location.
                    if (!LocationAndReGeoCodeModule.this.mResultParam.mTimeOut) {
                        if (LocationAndReGeoCodeModule.this.mOnReGeocodeListener != null) {
                            LocationAndReGeoCodeModule.this.mOnReGeocodeListener.onReGeocoded(reGeocodeResult);
                        }
                        else if (LocationAndReGeoCodeModule.this.mOnLBSLocationListener != null) {
                            LocationAndReGeoCodeModule.this.mOnLBSLocationListener.onLocationUpdate(mlbsLocation);
                        }
                    }
                    LocationAndReGeoCodeModule.this.mResultParam.mSdkFlag = "T";
                    LocationAndReGeoCodeModule.this.mResultParam.mServiceType = "2";
                    LocationAndReGeoCodeModule.this.mResultParam.mLocationMode = LocationAndReGeoCodeModule.this.mLocationMode;
                    // Same interval split as the fallback path: time to the re-geocode start, and
                    // time until now.
                    LocationAndReGeoCodeModule.this.mResultParam.mLocatingInterval = LocationAndReGeoCodeModule.this.mReGeocodeStartTime - LocationAndReGeoCodeModule.this.mStartTime;
                    LocationAndReGeoCodeModule.this.mResultParam.mTotalInterval = System.currentTimeMillis() - LocationAndReGeoCodeModule.this.mStartTime;
                    LocationAndReGeoCodeModule.this.mResultParam.isLocationSuccess = (LocationAndReGeoCodeModule.this.mResultParam.mTimeOut ? "F" : "T");
                    LBSLogAgentUtil.postPrintLog((LBSLocationLog) LocationAndReGeoCodeModule.this.mResultParam.initOnceLocationLog());
                    // Saves the enriched location through the manager whether or not the caller
                    // was notified.
                    LBSLocationManager.getInstance().saveOnceLocation(mlbsLocation, false, true);
                }
            }
        };
    }

    /**
     * Delegates to mTimeoutChecker with a caller tag and logs the answer; initTimeoutChecker must
     * have run first.
     */
    private boolean isLocationTimeout() {
        final boolean timeout = this.mTimeoutChecker.isTimeout("LBSLocationAndReGeoCodeModule,isLocationTimeout");
        final StringBuilder append = new StringBuilder("isLocationTimeout, biztype=");
        append.append(this.mResultParam.mBizType);
        append.append(",timeout=");
        append.append(timeout);
        LoggerFactory.getTraceLogger().info("LBSLocationAndReGeoCodeModule", append.toString());
        return timeout;
    }
}
