/*
 * Serves one-shot, continuous and reverse-geocode-only location requests, plus last-known-location
 * lookups, on top of the LBSLocationCoreImpl and CacheManager singletons set up in onCreate. Every
 * public request goes through doLocationWithRequest. That method refuses work while the core is
 * disabled and sends requests with no location listener to the reverse-geocode path. Otherwise it
 * normalizes the request and picks a module from its once and need-address flags. Business types
 * on the LBSSwitchConfig blacklist are answered from the cache only, and each cache answer is
 * logged through an LBSOnceResultParam record. Continuous tasks are kept per listener in
 * continuousTasks until stopLocation removes them.
 */
package com.alipay.mobilelbs.biz.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.LBSLocationManagerService;
import com.alipay.mobile.framework.service.OnLBSLocationListener;
import com.alipay.mobile.framework.service.OnReGeocodeListener;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;
import com.alipay.mobilelbs.biz.cache.CacheManager;
import com.alipay.mobilelbs.biz.core.AMapLocationCache;
import com.alipay.mobilelbs.biz.core.OnceLocationModule;
import com.alipay.mobilelbs.biz.core.LocationAndReGeoCodeModule;
import com.alipay.mobilelbs.biz.core.OnceLocationModule2;
import com.alipay.mobilelbs.biz.core.ReGeocodeModule;
import com.alipay.mobilelbs.biz.core.log.LBSLogAgentUtil;
import com.alipay.mobilelbs.biz.core.log.LBSOnceLocationLog;
import com.alipay.mobilelbs.biz.core.model.LBSOnceResultParam;
import com.alipay.mobilelbs.biz.model.LBSModel;
import com.alipay.mobilelbs.biz.util.LBSSwitchConfig;
import com.alipay.mobilelbs.biz.util.LbsLocationUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LBSLocationManagerServiceImpl extends LBSLocationManagerService {
    /**
     * The tag uses the parent service's simple name, not this class's.
     */
    private static final String logTag = LBSLocationManagerService.class.getSimpleName();
    private Context appContext;
    private CacheManager locationCache;

    /**
     * Holds one running continuous module per listener. needLocation fills it and only
     * stopLocation clears it. ConcurrentHashMap rejects null keys, and only the path with a
     * non-null location listener writes to it.
     */
    private Map<OnLBSLocationListener, OnceLocationModule> continuousTasks = 
            new ConcurrentHashMap<OnLBSLocationListener, OnceLocationModule>();

    private LBSLocationCoreImpl locationCore;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Every other method reads these fields, so onCreate must run before any request.
        // appContext is also the null check that getLastKnownLocationInternal relies on.
        appContext = LauncherApplicationAgent.getInstance().getApplicationContext();
        locationCache = CacheManager.getInstance();
        locationCore = LBSLocationCoreImpl.getInstance();
    }

    @Override
    public void locationWithRequest(LBSLocationRequest request, OnLBSLocationListener onLBSLocationListener,
            OnReGeocodeListener onReGeocodeListener) {
        doLocationWithRequest(request, onLBSLocationListener, onReGeocodeListener);
    }

    @Override
    public void locationWithRequest(LBSLocationRequest request, OnLBSLocationListener onLBSLocationListener) {
        doLocationWithRequest(request, onLBSLocationListener, null);
    }

    /**
     * These overloads pass null for the listener not given, and a null location listener turns the
     * call into a reverse-geocode-only request.
     */
    @Override
    public void locationWithRequest(LBSLocationRequest request, OnReGeocodeListener onReGeocodeListener) {
        doLocationWithRequest(request, null, onReGeocodeListener);
    }

    @Override
    @Deprecated
    public LBSLocation getLastKnownLocation() {
        return getLastKnownLocationInternal(null);
    }

    @Override
    @Deprecated
    public LBSLocation getLastKnownLocation(LBSLocationRequest request) {
        return getLastKnownLocationInternal(request);
    }

    private void doLocationWithRequest(LBSLocationRequest request, OnLBSLocationListener onLBSLocationListener,
            OnReGeocodeListener onReGeocodeListener) {
        // While the core is disabled, only a location listener is told, with code 80. A
        // reverse-geocode-only caller gets no callback at all.
        if(!locationCore.isEnable()) {
            LoggerFactory.getTraceLogger().error(logTag, "doLocationWithRequest, enable not available");
            if(onLBSLocationListener != null){
                onLBSLocationListener.onLocationFailed(80);
            }
            return;
        }
        // Any Throwable from either path is only logged, so the caller's listeners receive no
        // failure callback for it.
        try{
        	if(onLBSLocationListener == null){//只请求regeo
        		locateOnlyReGeocode(request, onReGeocodeListener);
        		return;
        	}else{//请求location，继续处理regeo
        		needLocation(request, onLBSLocationListener, onReGeocodeListener);
        	}
        }catch(Throwable e){
            LoggerFactory.getTraceLogger().error(logTag, "doLocationWithRequest,error," +
                    "msg=" + e.getMessage());
        }
        return;
    }
    
    
    /**
     * 只需要逆地址，不需要定位
     */
    private void locateOnlyReGeocode(LBSLocationRequest request, OnReGeocodeListener onReGeocodeListener){
    	LoggerFactory.getTraceLogger().info(logTag, "onlyNeedReGeocode," +
    			"request=" + request + ",onReGeocodeListener=" + onReGeocodeListener);
    	// Returns without any callback when there is no location to reverse-geocode or no listener
    	// to report to. Both are needed below: initOnceResultParam reads the listener's class name
    	// and the location's coordinates.
    	if(request == null || request.getLocation() == null){
    		return;
    	}
    	if(onReGeocodeListener == null){
    		return;
    	}
    	long startGetReGeocodeTime = System.currentTimeMillis();
    	LoggerFactory.getTraceLogger().info(logTag, "onlyNeedReGeocode,lat=" + request.getLocation().getLatitude()
    			+ ",lon=" + request.getLocation().getLongitude());
    	// For blacklisted business types no reverse-geocode module is started. The cached result,
    	// possibly null, is handed to the listener instead.
    	if(LBSSwitchConfig.isBizTypeInBlackList(request.getBizType())){
    		LoggerFactory.getTraceLogger().info(logTag, "onlyNeedReGeocode, locationlistener is null, isBizTypeInBlackList true");
    		getReGeocodeFromCache(request, onReGeocodeListener);
    		return;
    	}
    	// The start time from before the blacklist check is passed in, so the module's timing
    	// covers the whole call.
    	ReGeocodeModule reGeocodeModule = new ReGeocodeModule(onReGeocodeListener, initOnceResultParam(request, onReGeocodeListener), startGetReGeocodeTime);
    	reGeocodeModule.reGeocode();
    	
    }
    
    private void needLocation(LBSLocationRequest request, OnLBSLocationListener onLBSLocationListener,
            OnReGeocodeListener onReGeocodeListener) {
        // Taken before the request is normalized, so the once-location modules measure the full
        // request.
        long startTime = System.currentTimeMillis();

        // fill in a default request and bizType where missing
        LBSLocationRequest handledRequest = handleRequest(request, onLBSLocationListener, onReGeocodeListener);
        
        // Only one-shot requests are checked against the blacklist, so continuous requests always
        // go on to a location module.
        if(handledRequest.isOnceLocation() 
        		&& LBSSwitchConfig.isBizTypeInBlackList(handledRequest.getBizType())){
        	doWithBizTypeInBlackList(handledRequest, onLBSLocationListener, onReGeocodeListener);
        	return;
        }

        //call LBS SDK locate
        if(!handledRequest.isOnceLocation()){
        	// A listener can own at most one continuous task. A repeat request with the same
        	// listener is dropped until stopLocation removes its entry.
        	if(continuousTasks.containsKey(onLBSLocationListener)) {
                LoggerFactory.getTraceLogger().info(logTag, "needLocation, the same continueLocation is executing now!");
                return;
            }
        	OnceLocationModule onceLocationModule = new OnceLocationModule(handledRequest, onLBSLocationListener);
        		
            // Stored so that stopLocation can later find and stop this module.
            continuousTasks.put(onLBSLocationListener, onceLocationModule);
            onceLocationModule.requestContinueLocation();
        }else if(handledRequest.isNeedAddress()) {
            LocationAndReGeoCodeModule locationAndReGeoCodeModule = new LocationAndReGeoCodeModule(handledRequest,
                    onLBSLocationListener, onReGeocodeListener, startTime);
            locationAndReGeoCodeModule.startLocation();
        }else {
	             OnceLocationModule2 onceLocationModule2 =
	            		 new OnceLocationModule2(handledRequest, onLBSLocationListener, startTime);
	             onceLocationModule2.locate();
        }
    }

    /**
     * Builds the result record for a reverse-geocode-only call. Example: an empty bizType with a
     * listener of class com.x.H5LocationBridge gives mBizType equal to that class name and isH5
     * "T". Any other class leaves isH5 at the LBSOnceResultParam default. The final log line
     * dereferences the location, so the request's location must be non-null.
     */
    private static LBSOnceResultParam initOnceResultParam(LBSLocationRequest request
            , OnReGeocodeListener onReGeocodeListener){
        final LBSOnceResultParam lbsOnceResultParam = new LBSOnceResultParam();
        String className = onReGeocodeListener.getClass().getName();
        if(TextUtils.isEmpty(request.getBizType())){
            lbsOnceResultParam.mBizType = className;
        }else{
            lbsOnceResultParam.mBizType = request.getBizType();
        }
        if(!TextUtils.isEmpty(className) && className.contains("H5Location")){
            lbsOnceResultParam.isH5 = "T";
        }
        lbsOnceResultParam.mLBSLocation = request.getLocation();
        lbsOnceResultParam.mReGeoCodeLevel = request.getReGeoLevel();
        lbsOnceResultParam.mTimeoutValue = request.getTimeOut();
        lbsOnceResultParam.mCacheTimeValue = request.getCacheTimeInterval();
        LoggerFactory.getTraceLogger().info(logTag, "initLBSOnceResultParam" +
        		", bizType=" + lbsOnceResultParam.mBizType +
        		",isH5=" + lbsOnceResultParam.isH5 +
        		",reGeocodeLevel=" + lbsOnceResultParam.mReGeoCodeLevel +
        		",lat=" + lbsOnceResultParam.mLBSLocation.getLatitude() +
        		",lon=" + lbsOnceResultParam.mLBSLocation.getLongitude());
        return lbsOnceResultParam;
    }

    /**
     * Mutates and returns the caller's own request object. Example: a null request with a
     * reverse-geocode listener yields a new request whose needAddress goes from false to true,
     * with bizType set to the location listener's class name. onLocationListener must be non-null,
     * which holds on the needLocation path.
     */
    private static LBSLocationRequest handleRequest(LBSLocationRequest request, OnLBSLocationListener onLocationListener, OnReGeocodeListener onReGeocodeListener) {
        // if parameter null, create a empty request to SDK
        if(request == null) {
            request = new LBSLocationRequest();
            request.setNeedAddress(false);
            LoggerFactory.getTraceLogger().error(logTag, "handlingRequest sourcerequest == null");
        }
        if(onReGeocodeListener != null) {
            request.setNeedAddress(true);
        }
        // if bizType is empty, use the listener's class name
        if(TextUtils.isEmpty(request.getBizType())) {
            request.setBizType(onLocationListener.getClass().getName());
        }
        return request;
    }
    
    /**
     * Cache-only answer for a blacklisted once request. The need-address flag chooses between the
     * combined location and reverse-geocode lookup and a location-only lookup.
     */
    private void doWithBizTypeInBlackList(LBSLocationRequest request,
            OnLBSLocationListener onLBSLocationListener,
            OnReGeocodeListener onReGeocodeListener){
    	LoggerFactory.getTraceLogger().info(logTag, "doWithBizTypeInBlackList, start");
    	if(onLBSLocationListener == null
    			&& onReGeocodeListener == null){
    		LoggerFactory.getTraceLogger().error(logTag, 
    				"doWithBizTypeInBlackList, locationListener & reGeocodeListener is null");
    		return;
    	}
    	if(request.isNeedAddress()){
    		getLocationAndReGeocodeFromCache(request, onLBSLocationListener, onReGeocodeListener);
    		return;
    	}
        locateFromCache(request, onLBSLocationListener);
    }
    
    /**
     * 定位的时候在黑名单中，只取缓存中的定位点
     */
    private void locateFromCache(LBSLocationRequest request, OnLBSLocationListener onLBSLocationListener){
    	long startGetCacheLocationTime = System.currentTimeMillis();
        // The lookup honours the request's cache-time interval, and the timer covers only this
        // cache read.
        LBSLocation cacheLocation = locationCache.getLBSLocationFromCache(request.getCacheTimeInterval());
        LBSOnceResultParam lbsOnceResultParam = new LBSOnceResultParam();
        lbsOnceResultParam.mBizType = request.getBizType();
        lbsOnceResultParam.mLocatingInterval = System.currentTimeMillis() - startGetCacheLocationTime;
        // Locating and total intervals are equal because only the cache read was timed.
        lbsOnceResultParam.mTotalInterval = lbsOnceResultParam.mLocatingInterval;
        lbsOnceResultParam.mLocationMode = "cache";
        lbsOnceResultParam.mReGeoCodeSuccess = "";
        lbsOnceResultParam.isH5 = getH5Flag(onLBSLocationListener);
        // The service type marks the path: "1" here, "2" for the combined cache lookup and "3" for
        // reverse-geocode only.
        lbsOnceResultParam.mServiceType = "1";
        // Error code 44 is recorded on hit and miss alike, and a hit is told apart only by
        // isLocationSuccess and mSdkFlag.
        lbsOnceResultParam.mErrorCode = "44";
        lbsOnceResultParam.mCacheTimeValue = request.getCacheTimeInterval();
        lbsOnceResultParam.mTimeoutValue = request.getTimeOut();
        if(cacheLocation != null){
            lbsOnceResultParam.isLocationSuccess = "T";
            lbsOnceResultParam.mLBSLocation = cacheLocation;
            lbsOnceResultParam.mSdkFlag = "T";
            if(onLBSLocationListener != null){
                onLBSLocationListener.onLocationUpdate(cacheLocation);
            }
        }else{
            LoggerFactory.getTraceLogger().info(logTag, "location == null");
            if(onLBSLocationListener != null){
                onLBSLocationListener.onLocationFailed(44);
            }
        }
        // A log record is written on both the hit and the miss branch.
        LBSOnceLocationLog lbsOnceLocationLog = lbsOnceResultParam.initOnceLocationLog();
        LBSLogAgentUtil.printLog(lbsOnceLocationLog);
    }
    
    /**
     * Looks up a cached reverse-geocode for the request's own coordinates and level, then calls
     * the listener, passing null on a miss. The caller supplied the location, so the log always
     * marks it successful. Reverse-geocode success and the adcode are set only on a hit.
     */
    private void getReGeocodeFromCache(LBSLocationRequest request, OnReGeocodeListener onReGeocodeListener){
        final String isH5 = getH5Flag(onReGeocodeListener);
        long startGetReGeocodeTime = System.currentTimeMillis();
        ReGeocodeResult reGeocode = locationCache.getReGeocodeFromCache(request.getLocation().getLatitude(),
                request.getLocation().getLongitude(), request.getReGeoLevel());
        onReGeocodeListener.onReGeocoded(reGeocode);
        LoggerFactory.getTraceLogger().info(logTag, "getReGeocodeFromCache, result=" + reGeocode + ",isH5=" + isH5);
        
        final LBSOnceResultParam lbsOnceResultParam = new LBSOnceResultParam();
        lbsOnceResultParam.isH5 = isH5;
        lbsOnceResultParam.mSdkFlag = "T";
        lbsOnceResultParam.mLocationMode = "";
        lbsOnceResultParam.mServiceType = "3";
        lbsOnceResultParam.isLocationSuccess = "T";
        lbsOnceResultParam.mBizType = request.getBizType();
        lbsOnceResultParam.mLBSLocation = request.getLocation();
        lbsOnceResultParam.mReGeoCodeMode = "regeo_cache";
        lbsOnceResultParam.mReGeoCodeLevel = request.getReGeoLevel();
        lbsOnceResultParam.mErrorCode = "44";
        lbsOnceResultParam.mLocatingInterval = System.currentTimeMillis() - startGetReGeocodeTime;
        lbsOnceResultParam.mTotalInterval = lbsOnceResultParam.mLocatingInterval;
        lbsOnceResultParam.mCacheTimeValue = request.getCacheTimeInterval();
        lbsOnceResultParam.mTimeoutValue = request.getTimeOut();
        if(reGeocode != null){
            lbsOnceResultParam.mReGeoCodeSuccess = "T";
            lbsOnceResultParam.mReGeoCodeAdcode = reGeocode.getAdcode();
        }
        LBSOnceLocationLog lbsOnceLocationLog = lbsOnceResultParam.initOnceLocationLog();
        LBSLogAgentUtil.printLog(lbsOnceLocationLog);
    }
    
    /**
     * Reads location and reverse-geocode together from one cached LBSModel, limited by the cache
     * interval and the reverse-geocode level.
     */
    private void getLocationAndReGeocodeFromCache(LBSLocationRequest request
    		, OnLBSLocationListener onLBSLocationListener
    		, OnReGeocodeListener onReGeocodeListener){
    	long startGetReGeocodeTime = System.currentTimeMillis();
        LBSModel locationAndReGeocode = locationCache.getLBSModelFromCache(request.getCacheTimeInterval(), request.getReGeoLevel());
        LBSLocation lbsLocation = locationAndReGeocode.getmLBSLocation();
        ReGeocodeResult reGeocodeResult = locationAndReGeocode.getmReGeocodeResult();
        LoggerFactory.getTraceLogger().info(logTag, "getLocationAndReGeocodeFromCache" +
        		",location=" + lbsLocation +
        		",reGeocode=" + reGeocodeResult);
        
        final LBSOnceResultParam lbsOnceResultParam = new LBSOnceResultParam();
        lbsOnceResultParam.mBizType = request.getBizType();
        lbsOnceResultParam.mLocatingInterval = System.currentTimeMillis() - startGetReGeocodeTime;
        lbsOnceResultParam.mTotalInterval = lbsOnceResultParam.mLocatingInterval;
        lbsOnceResultParam.mLBSLocation = lbsLocation;
        lbsOnceResultParam.mLocationMode = "cache";
        lbsOnceResultParam.isH5 = getH5Flag(onLBSLocationListener);
        lbsOnceResultParam.mServiceType = "2";
        lbsOnceResultParam.mReGeoCodeMode = "regeo_cache";
        lbsOnceResultParam.mReGeoCodeLevel = request.getReGeoLevel();
        lbsOnceResultParam.mErrorCode = "44";
        lbsOnceResultParam.mCacheTimeValue = request.getCacheTimeInterval();
        lbsOnceResultParam.mTimeoutValue = request.getTimeOut();
        LBSOnceLocationLog lbsOnceLocationLog = null;
        // A reverse-geocode hit notifies both listeners, marks everything successful and returns
        // early.
        if(reGeocodeResult != null){
        	if(onLBSLocationListener != null){
        		onLBSLocationListener.onLocationUpdate(lbsLocation);
            }
            if(onReGeocodeListener != null){
                onReGeocodeListener.onReGeocoded(reGeocodeResult);
            }
            lbsOnceResultParam.mSdkFlag = "T";
            lbsOnceResultParam.isLocationSuccess = "T";
            lbsOnceResultParam.mReGeoCodeSuccess = "T";
            lbsOnceResultParam.mReGeoCodeAdcode = reGeocodeResult.getAdcode();
            lbsOnceLocationLog = lbsOnceResultParam.initOnceLocationLog();
            LBSLogAgentUtil.printLog(lbsOnceLocationLog);
            return;
        }
        // Without a reverse-geocode result, only the location listener hears back, with the cached
        // location or failure code 44. The reverse-geocode listener gets no callback.
        if(lbsLocation != null){
        	if(onLBSLocationListener != null){
        		onLBSLocationListener.onLocationUpdate(lbsLocation);
            }
        	lbsOnceResultParam.mSdkFlag = "T";
            lbsOnceResultParam.isLocationSuccess = "T";
        }else {
        	if(onLBSLocationListener != null){
        		onLBSLocationListener.onLocationFailed(44);
            }
        }
        lbsOnceLocationLog = lbsOnceResultParam.initOnceLocationLog();
        LBSLogAgentUtil.printLog(lbsOnceLocationLog);
    }
    
    /**
     * Returns "T" only when the object's class name contains "H5Location", and "F" for null or any
     * other class. Example: a listener of class com.x.H5LocationPlugin$1 yields "T".
     */
    private static <T> String getH5Flag(T param){
    	String isH5 = "F";
        if(param != null){
            String callType = param.getClass().getName();
            isH5 = "F";
            if(callType.contains("H5Location")) {
                isH5 = "T";
            }
        }
        return isH5;
    }
    

    @Override
    public void stopLocation(OnLBSLocationListener onLBSLocationListener) {
        if (onLBSLocationListener == null) {
        	LoggerFactory.getTraceLogger().error(logTag, 
        			"stopLocation, onLBSLocationListener = null");
            return;
        }
        
        // Stops the module if one is registered, then drops the entry so the same listener can
        // start a new continuous task. The removal runs even when no module was found.
        OnceLocationModule onceLocationModule = continuousTasks.get(onLBSLocationListener);
        if (onceLocationModule != null) {
            onceLocationModule.stopContinueLocation();
        }
        continuousTasks.remove(onLBSLocationListener);
    }
    
    private LBSLocation getLastKnownLocationInternal(LBSLocationRequest request){
    	// Runs under the instance lock, so concurrent callers cannot interleave the cache refresh
    	// with the read. Returns null when the core is disabled or when onCreate has not yet set
    	// appContext.
    	synchronized(this) {
            boolean lbsEnable = locationCore.isEnable();
            if(!lbsEnable){
                LoggerFactory.getTraceLogger().error(logTag, 
                		"doGetLastKnownLocation, enable is false");
                return null;
            }
            if(appContext == null){
                LoggerFactory.getTraceLogger().error(logTag, 
                		"doGetLastKnownLocation, context == null");
                return null;
            }
            LoggerFactory.getTraceLogger().error(logTag, 
            		"doGetLastKnownLocation, request=" + request);
            if(request == null){
                request = createDefaultRequest();
            }
            
            LoggerFactory.getTraceLogger().error(logTag, 
            		"doGetLastKnownLocation" +
            		", interval=" + request.getCacheTimeInterval()
                    + ",level=" + request.getReGeoLevel()
                    + ",needAddress=" + request.isNeedAddress());
            // Refreshes the cache first, so both lookups below see the fallback location when the
            // cached one was missing or stale.
            checkAMapCache();
            // With need-address set, the fix comes from the combined model lookup and only its
            // location part is returned. Otherwise the last cached location is returned without an
            // interval check here.
            if (request.isNeedAddress()){ 
            	LBSModel lbsModel = locationCache.getLBSModelFromCache(request.getCacheTimeInterval(), request.getReGeoLevel());
            	if(lbsModel.getmLBSLocation() != null){
            		LoggerFactory.getTraceLogger().info(logTag, "doGetLastKnownLocation" +
            				", lat=" + lbsModel.getmLBSLocation().getLatitude()
            				+ ",lon=" + lbsModel.getmLBSLocation().getLongitude()
            				+ ",locationTime=" + lbsModel.getmLBSLocation().getLocationtime());
            	}
            	if(lbsModel.getmReGeocodeResult() != null){
            		LoggerFactory.getTraceLogger().info(logTag, "doGetLastKnownLocation, adcode=" + lbsModel.getmReGeocodeResult().getAdcode());
            	}
            	
            	return lbsModel.getmLBSLocation();
            }
            return locationCache.getLastLocation();
        }
    }
    
    /**
     * Default for the no-argument getLastKnownLocation: it wants an address, accepts cached data
     * up to LAST_LOCATION_CACHETIME old and asks for reverse-geocode level 5.
     */
    private static LBSLocationRequest createDefaultRequest(){
		LBSLocationRequest request = new LBSLocationRequest();
		request.setNeedAddress(true);
		request.setCacheTimeInterval(LAST_LOCATION_CACHETIME);
		request.setReGeoLevel(5);
		return request;
	}
    
    /**
     * 检查缓存中的位置-----检查生命时间 是否小于20s
     */
    private void checkAMapCache() {
        LBSLocation location = locationCache.getLastLocation();
        if (location == null) {
            // An empty cache is seeded from AMapLocationCache using the application context.
            locationCache.setLBSLocationToCache(AMapLocationCache.getAMapLocation(appContext));
            LoggerFactory.getTraceLogger().info(logTag, 
            		"checkAMapCache, location=null");
            return;
        }
        long curTime = System.currentTimeMillis();
        // Age is the current time minus the fix's locationtime. Example: with a limit of 20000 ms,
        // a fix taken 25000 ms ago is replaced from AMapLocationCache, while one taken 5000 ms ago
        // is kept.
        if (curTime - location.getLocationtime() > LbsLocationUtil.TIMEOUT_MILLIS) {
            LoggerFactory.getTraceLogger().info(logTag, 
            		"checkAMapCache, > 20s");
            locationCache.setLBSLocationToCache(AMapLocationCache.getAMapLocation(appContext));
        }else{
            LoggerFactory.getTraceLogger().info(logTag, 
            		"checkAMapCache, < 20s");
        }
    }
    
}
