/*
 * Serves a single location request. locate() starts a timeout checker, then returns a cached fix
 * (refreshed from the AMap cache when stale) or starts a location run through LBSLocationManager
 * with a wrapper listener. A successful fix is handed to a scheduled task. That task may call the
 * optimize RPC, stores the fix in the cache and notifies the listener. A failure may fall back to
 * Wi-Fi location, depending on the error code and on config. Every path fills the shared
 * resultParam, skips the listener when the tracker reports a timeout, and posts one log unless
 * markFromInner() was called before locate().
 */
package com.alipay.mobilelbs.biz.core;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationListener;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.OnLBSLocationListener;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobilelbs.biz.cache.LBSModelCache;
import com.alipay.mobilelbs.biz.core.log.LBSLocationLog;
import com.alipay.mobilelbs.biz.core.log.LBSLogAgentUtil;
import com.alipay.mobilelbs.biz.core.model.LBSOnceResultParam;
import com.alipay.mobilelbs.biz.core.model.LocationListenerWrapper;
import com.alipay.mobilelbs.biz.core.model.LocationListenerWrapper.LocationResult;
import com.alipay.mobilelbs.biz.util.LocationCacheUtil;
import com.alipay.mobilelbs.biz.util.TimeoutChecker;
import com.alipay.mobilelbs.rpc.locateoptimize.resp.LocateOptimizeResponsePB;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class LBSOnceLocationModule {
	
	/**
	 * Caller-supplied listener. fillResultParam reads its class name, so it must be non-null when
	 * the module is built.
	 */
	private OnLBSLocationListener listener;
	private LBSLocationRequest request;
	/**
	 * Set by the caller, not by locate(). Reported intervals therefore include any time spent
	 * before locate() runs.
	 */
	private long startTime;
	private LBSModelCache locationCache;
	
	private LBSLocationManager locationManager;
	private LBSLocationListener lbsListener;
	private Context context;
	private boolean fromInner;
	
	/**
	 * Collects the biz type, error code, timing and result flags across the asynchronous
	 * callbacks. It ends up as the once-location log.
	 */
	private LBSOnceResultParam resultParam;
	private boolean latestLocation;
	
	/**是否强制优化，T/F；为空时按配置白名单判断*/
    private String optimizeOverride; 
    /**若不成功，采集Wi-Fi定位则记录高德的定位错误码*/
    private String amapErrorCode;   
    
    /**
     * Stays null for inner requests. isLocationTimeout checks fromInner before touching it.
     */
    private TimeoutChecker timeoutTracker;
	
	public LBSOnceLocationModule(LBSLocationRequest request, OnLBSLocationListener listener, long startTime) {
		// Passing null makes fillResultParam create a fresh LBSOnceResultParam.
		this(request, listener, null, startTime);
	}
	
	public LBSOnceLocationModule(LBSLocationRequest request, OnLBSLocationListener listener, LBSOnceResultParam resultParam, long startTime) {
		this.locationCache = LBSModelCache.getInstance();
		this.context = LauncherApplicationAgent.getInstance().getApplicationContext();
		this.locationManager = LBSLocationManager.getInstance();
		this.request = request;
		this.listener = listener;
		this.startTime = startTime;
		this.resultParam = resultParam;
		fromInner = false;
		fillResultParam();
	}
	
	private void fillResultParam(){
		if(resultParam == null){
			resultParam = new LBSOnceResultParam();
		}
		latestLocation = isLatestLocationRequest();
		resultParam.mBizType = request.getBizType();
		resultParam.mReGeoCodeMode = request.isNeedAddress() ? "rpc" : "";
		// isH5 is "T" only when the listener's class name contains "H5Location".
		resultParam.isH5 = listener.getClass().getName().contains("H5Location") ? "T" : "F";
		resultParam.mReGeoCodeLevel  = request.getReGeoLevel();
		resultParam.mTimeoutValue = request.getTimeOut();
		resultParam.mCacheTimeValue = request.getCacheTimeInterval();
	}
	
	public final void locate(){
		// The tracker starts before the cache lookup, so a cache hit is also checked against the
		// timeout.
		startTimeoutTracker();
		LBSLocation locationFromCache = getLocationFromCache(request.getCacheTimeInterval());
        LoggerFactory.getTraceLogger().info("LBSOnceLocationModule", "getLBSLocationListFromCache, cacheLocation="+locationFromCache);
		if(locationFromCache != null){
			// Clearing these fields keeps compensation data out of a cache-hit report. On a hit
			// the callback runs on the caller's thread; the LBS path is asynchronous.
			optimizeOverride = "";
			amapErrorCode = "";
			onListenerCallBack(locationFromCache);
		} else {
			requestLocationFromLBS();
		}
	}

	private void startTimeoutTracker() {
        LoggerFactory.getTraceLogger().info("LBSOnceLocationModule", "startTimeoutTracker, isFromInner=" + fromInner);
		if(fromInner){
			return;
		}
		timeoutTracker = new TimeoutChecker(listener, resultParam.mBizType, request.getTimeOut());
		timeoutTracker.start();
	}
	
	private LBSLocation getLocationFromCache(long effectiveInterval) {
        LoggerFactory.getTraceLogger().info("LBSOnceLocationModule", "getLBSLocationListFromCache, interval="+effectiveInterval);
		// May first copy AMap's cached fix into locationCache, so the lookup below can hit it.
		checkAMapCache();
		LBSLocation cacheLocation = locationCache.getLocation(effectiveInterval);
		if(cacheLocation == null){
			return null;
		}
		// Marks the cached object itself, which makes onListenerCallBack report mode "cache"
		// rather than "lbs".
		cacheLocation.setCache(true);
		return cacheLocation;
	}

	private void checkAMapCache() {
		LBSLocation lastLocation = locationCache.getLastLocation();
		if (lastLocation == null) {
			//如果为空，检查一次高德的缓存
			LBSLocation amapLocationCache = AMapLocationCache.getLocation(context);
			locationCache.putLocation(amapLocationCache);
        	LoggerFactory.getTraceLogger().info("LBSOnceLocationModule", "checkAMapCache, location=null");
		}
		else if (System.currentTimeMillis() - lastLocation.getLocationtime() > LocationCacheUtil.cacheExpireTime) {
        	LoggerFactory.getTraceLogger().info("LBSOnceLocationModule", "checkAMapCache, > 20s");
			//超过缓存过期时间,检查一次高德的缓存
			LBSLocation amapLocationCache = AMapLocationCache.getLocation(context);
			locationCache.putLocation(amapLocationCache);
		}
		else{
        	LoggerFactory.getTraceLogger().info("LBSOnceLocationModule", "checkAMapCache, < 20s");
		}
	}
	
	private void requestLocationFromLBS() {
        LoggerFactory.getTraceLogger().info("LBSOnceLocationModule", "requestOnceLocationFromLBS, start");
		// Kept in a field so the wrapper stays referenced while the manager delivers results.
		lbsListener = createLBSListener();
		LocationOptions.OnOnceLocationOption option = buildLocationOption();
		locationManager.startContinueLocation(lbsListener, option);
	}

	private LBSLocationListener createLBSListener() {
		// The wrapper gets the listener's class name and routes both outcomes back into this
		// module's handlers.
		return new LocationListenerWrapper(listener.getClass().getName()){
			@Override
			public final void handleLocationUpdate(LocationResult locationResult) {
				wrapLBSLocationUpdate(locationResult);
			}
			@Override
			public final void handleLocationFailed(LocationResult locationResult) {
				wrapLBSLocationFailed(locationResult);
			}
		};
	}

	private LocationOptions.OnOnceLocationOption buildLocationOption() {
		LocationOptions.OnOnceLocationOption option = new LocationOptions.OnOnceLocationOption();
		option.bizType= resultParam.mBizType;
		option.timeout = resultParam.isH5;
		option.cacheLifeCycle = request.getCacheTimeInterval();
		option.callbackInterval = request.getTimeOut();
		option.highAccuracy = request.isHighAccuracy();
		option.sensorEnable = request.isNeedSpeed();
		option.onceLocationLatest = latestLocation;
		option.fromAppFallback = false;
		return option;
	}
	
	private boolean isLocationTimeout() {
		if(fromInner){
			return false;
		}
		// The string passed in only labels the caller for the tracker.
		boolean isTimeout = timeoutTracker.isTimeout("LBSOnceLocationModule,isLocationTimeout");
        LoggerFactory.getTraceLogger().info("LBSOnceLocationModule", "isLocationTimeout, biztype="+resultParam.mBizType+",timeout="+isTimeout);
		return isTimeout;
	}

	@SuppressWarnings("deprecation")
	private void wrapLBSLocationUpdate(LocationResult locationResult){
        LoggerFactory.getTraceLogger().info("LBSOnceLocationModule", "wrapLBSLocationUpdate, start");
		// A null result and a result without a location both take the failure branch with error
		// code "-1".
		LBSLocation imppLocation =locationResult == null ? null : locationResult.location;
		resultParam.mAMapLocation = locationResult == null ? null : locationResult.amapLocation;
		if(imppLocation == null){
        	LoggerFactory.getTraceLogger().info("LBSOnceLocationModule", "wrapLocationUpdate, location==null");
			resultParam.mTimeOut = isLocationTimeout();
			resultParam.mErrorCode = "-1";
			resultParam.mLocatingInterval = getLocatingInterval();
			resultParam.mTotalInterval = resultParam.mLocatingInterval;
			// After a timeout the listener is not called again, but the log is still posted.
			if(!resultParam.mTimeOut && listener != null) {
				listener.onLocationFailed(-1);
			}
			printOnceLocationLog();
	        return;
		}
		//清空补偿信息
    	optimizeOverride = "";
    	amapErrorCode = "";
		scheduleLocationProcess(imppLocation);
	}
	
	private void wrapLBSLocationFailed(LocationResult locationResult){
        LoggerFactory.getTraceLogger().info("LBSOnceLocationModule", "wrapLBSLocationFailed, start");
		// A null result is reported as error code 81.
		int errorCode = locationResult == null ? 81 : locationResult.errorCode;
		resultParam.mErrorCode = String.valueOf(errorCode);
		resultParam.mAMapLocation = locationResult == null ? null : locationResult.amapLocation;
		
		// A false answer here is the terminal failure; otherwise the Wi-Fi fallback decides the
		// outcome.
		if(!isNeedWifiLocation(errorCode)){
			resultParam.mTimeOut = isLocationTimeout();
			resultParam.mLocatingInterval = getLocatingInterval();
			resultParam.mTotalInterval = resultParam.mLocatingInterval;
			if(!resultParam.mTimeOut && listener != null){
	            LoggerFactory.getTraceLogger().info("LBSOnceLocationModule", "wrapLBSLocationFailed, !mResultParam.mTimeOut && mOnLBSLocationListener != null, biztype="+resultParam.mBizType);
				listener.onLocationFailed(errorCode);
			}
			printOnceLocationLog();
			return;   //不需要走Wi-Fi补偿的出口
		}
		tryToGetLocationByWifi(errorCode);
	}

	private void tryToGetLocationByWifi(final int errorCode) {
		new WifiLocationProvider(resultParam.mBizType, new LocationCallback() {
			@Override
			public void onLocated(final LBSLocation lbsLocation) {
	            LoggerFactory.getTraceLogger().info("LBSOnceLocationModule", "tryToGetLocationByWifi, onLocationUpdate, biztype="+resultParam.mBizType);
				// "F" forces needOptimize to false for the Wi-Fi fix. amapErrorCode keeps the
				// original error so onListenerCallBack, seeing isCompensation "T", reports it in
				// mErrorCode.
				optimizeOverride = "F";
				resultParam.isCompensation="T";
				amapErrorCode = resultParam.mErrorCode;
				scheduleLocationProcess(lbsLocation);
			}
			@Override
			public void onError(int wifiErrorCode) {
	            LoggerFactory.getTraceLogger().info("LBSOnceLocationModule", "tryToGetLocationByWifi, onLocationFailed, biztype="+resultParam.mBizType+", wifiErrorcode="+wifiErrorCode);
				resultParam.mTimeOut = isLocationTimeout();
				// Only a Wi-Fi code of 43 replaces the recorded error. With an original code of
				// 12, a Wi-Fi code of 43 logs "43", while a Wi-Fi code of 41 logs "12" and sets
				// isCompensation to "F". The listener always gets the original code.
				resultParam.mErrorCode = String.valueOf(43==wifiErrorCode ? wifiErrorCode : errorCode);
				resultParam.isCompensation="T";
				if(41 == wifiErrorCode){
					resultParam.isCompensation="F";
				}
				resultParam.mLocatingInterval = getLocatingInterval();
				resultParam.mTotalInterval = resultParam.mLocatingInterval;
				if(!resultParam.mTimeOut && listener != null){
		            LoggerFactory.getTraceLogger().info("LBSOnceLocationModule", "tryToGetLocationByWifi, onLocationFailed, callback in, biztype="+resultParam.mBizType);
					listener.onLocationFailed(errorCode);
				}
				printOnceLocationLog();
			}
		}).locate();
	}
	
	private boolean isNeedWifiLocation(int errorcode) {
        LoggerFactory.getTraceLogger().info("LBSOnceLocationModule", "isNeedWifiLocation, errorCode="+errorcode);
		// Every code except 12 tries Wi-Fi. Code 12 tries it only when config allows.
		if(errorcode != 12){
			return true;
		}
		return isWifiLocationAllowed();
	}

	private boolean isWifiLocationAllowed() {
		ConfigService configService = generateConfigService();
		String noAuthSwitch = configService.getConfig("android_wifi_location_when_no_auth");
		String noAuthAppKeyList = configService.getConfig("android_locate_compensation_bizList");
        LoggerFactory.getTraceLogger().info("LBSOnceLocationModule", "android_wifi_location_when_no_auth = "+noAuthSwitch);
        LoggerFactory.getTraceLogger().info("LBSOnceLocationModule", "android_locate_compensation_bizList = "+noAuthAppKeyList);
		// Both configs must be non-empty and the switch must be exactly "true".
		if(TextUtils.isEmpty(noAuthAppKeyList) 
				|| TextUtils.isEmpty(noAuthSwitch) 
				|| !"true".equals(noAuthSwitch)){
			return false;
		}
		// Entries are compared exactly with no trimming. For a list "app1,app2", biz type "app2"
		// matches but " app2" would not.
		String[] allowList = noAuthAppKeyList.split(",");
		for(String item: allowList){
			if(item.equals(resultParam.mBizType)){
				return true;
			}
		}
		return false;
	}

	private void scheduleLocationProcess(LBSLocation location) {
		TaskScheduleService taskScheduleService = generateRpcService();
		Runnable runnable = createProcessRunnable(location);
		// Zero delay, but the work runs on the task scheduler, so the optimize RPC stays off the
		// callback thread.
		taskScheduleService.schedule(runnable, "location_process", 0, TimeUnit.MILLISECONDS);
	}
	
	private Runnable createProcessRunnable(final LBSLocation location) {
		return new Runnable() {
			@Override
			public final void run() {
				boolean needOptimize = needOptimize(location.getAccuracy());
				LoggerFactory.getTraceLogger().info("LBSOnceLocationModule", "initRunnable, latitude="+location.getLatitude()+",longitude="+location.getLongitude()+",accuracy="+location.getAccuracy()+",isCache="+location.isCache()+",needOptimize="+needOptimize+",needAddress=false,appKey="+resultParam.mBizType);
				if(needOptimize){
					LocateOptimizeResponsePB optimizeResult = LocateOptimizeRpc.locateOptimize(
							resultParam.mBizType, 
							location.getAccuracy(), 
							location.getLatitude(), 
							location.getLongitude());
					// Coordinates are overwritten only for a non-null response with status 200;
					// otherwise the raw fix is kept. The LBSLocation is changed in place.
					if (optimizeResult != null && optimizeResult.statusCode == 200){
						location.setLatitude(optimizeResult.latitude);
						location.setLongitude(optimizeResult.longitude);
						location.setAccuracy((float) optimizeResult.accuracy);
						resultParam.isRectify = "T";
						LoggerFactory.getTraceLogger().info("LBSOnceLocationModule", "initRunnable, optimize latitude:" + String.valueOf(optimizeResult.latitude)
			                        + ",longitude:" + String.valueOf(optimizeResult.longitude) + ",accuracy:"
			                        + String.valueOf(optimizeResult.accuracy));
					}else{
						LoggerFactory.getTraceLogger().info("LBSOnceLocationModule", "initRunnable, optimize failed");
					}
				}
				// Stamped before caching, so the cache holds the time of processing rather than
				// the fix time.
				location.setLocalTime(System.currentTimeMillis());
				locationCache.putLocation(location);
				onListenerCallBack(location);
			}
		};
	}
	
    private void onListenerCallBack(LBSLocation imppLocation) {
        LoggerFactory.getTraceLogger().info("LBSOnceLocationModule", "onListenerCallBack, isCompensation="
        		+resultParam.isCompensation+",isH5="+resultParam.isH5+",serviceType="
        		+resultParam.mServiceType+", amap_errorCode="+amapErrorCode);
        // The timeout is checked again at callback time. A fix that arrives late is logged with
        // isLocationSuccess "F" and is not delivered.
        resultParam.mTimeOut = isLocationTimeout();
        if("T".equals(resultParam.isCompensation)){
        	resultParam.mErrorCode = amapErrorCode;
        }
        String locationMode = imppLocation.isCache() ? "cache" : "lbs";
        resultParam.mLocatingInterval = getLocatingInterval();
        resultParam.mTotalInterval = resultParam.mLocatingInterval;
        resultParam.isLocationSuccess = resultParam.mTimeOut ? "F" : "T";
        resultParam.mLBSLocation = imppLocation;
        resultParam.mLocationMode=locationMode;
        resultParam.mSdkFlag = "T";
        if(!resultParam.mTimeOut && listener != null){
            LoggerFactory.getTraceLogger().info("LBSOnceLocationModule", "onListenerCallBack, !mResultParam.mTimeOut && mOnLBSLocationListener != null, biztype="+resultParam.mBizType);
        	listener.onLocationUpdate(imppLocation);
        }
        printOnceLocationLog();
        LoggerFactory.getTraceLogger().info("LBSOnceLocationModule", "onlyNeedLBSLocationResult, end");
    }
	
	private boolean needOptimize(float accuracy){
		// An empty override defers to config. "T" forces optimization, and any other value, such
		// as "F" from the Wi-Fi path, disables it.
		if(TextUtils.isEmpty(optimizeOverride)){
			return isAppKeyInOptimizeWhiteList(resultParam.mBizType, accuracy);
		}else{
			return "T".equals(optimizeOverride);
		}
	}
	
	@SuppressWarnings("deprecation")
	private static boolean isAppKeyInOptimizeWhiteList(String appKey, float accuracy) {
		ConfigService configService = generateConfigService();
		if(configService == null){
			return false;
		}
		String accuracyConfig = configService.getConfig("locate_optimize_accuracy");
        LoggerFactory.getTraceLogger().info("LBSOnceLocationModule", "isAppKeyInOptimizeWhiteList, accuracyConfig="+accuracyConfig);
		if(TextUtils.isEmpty(accuracyConfig)){
			return false;
		}
		try{
			float optimizeWhenAccuracyLowerThan = Float.valueOf(accuracyConfig);
			// Optimization applies only when accuracy is strictly greater than the configured
			// value. With "100", an accuracy of 100 returns false and 150 goes on to the biz list.
			if(accuracy <= optimizeWhenAccuracyLowerThan){
				return false;
			}
			String bizList = configService.getConfig("locate_optimize_bizList");
	        LoggerFactory.getTraceLogger().info("LBSOnceLocationModule", "isAppKeyInOptimizeWhiteList, bizConfig="+bizList);
			if(TextUtils.isEmpty(bizList)){
				return false;
			}
			String[] arrays = bizList.split(",");
			if(arrays == null || arrays.length == 0){
				return false;
			}
			for(int i=0; i<arrays.length; i++){
				if(TextUtils.equals(appKey, arrays[i])){
					return true;
				}
			}
		}catch(Throwable e){
			LoggerFactory.getTraceLogger().error("LBSOnceLocationModule", e);
		}
		return false;
	}

	private boolean isLatestLocationRequest() {
		try {
			boolean valueOfLatest = false;
			Map<String, Object> extraInfo = request.getExtraInfo();
			// A missing map or key means false. A non-Boolean value throws ClassCastException,
			// which is caught below and also gives false.
			Boolean extra = extraInfo != null ? (Boolean) extraInfo.get("EXTRA_INFO_LOCATION_LATEST") : Boolean.FALSE;
			valueOfLatest = extra == null ? false : extra.booleanValue();
			return valueOfLatest;
		} catch (Throwable e) {
        	LoggerFactory.getTraceLogger().error("LBSOnceLocationModule", "isWaitScanWifi, error="+e);
		}
		return false;
	}

	private long getLocatingInterval() {
		return System.currentTimeMillis() - startTime;
	}
	private void printOnceLocationLog() {
        LoggerFactory.getTraceLogger().info("LBSOnceLocationModule", "printLog, isFromInner="+fromInner);
		// Inner requests post no log, and without a tracker they never report a timeout.
		if(fromInner){
			return;
		}
		LBSLocationLog log = (LBSLocationLog) resultParam.initOnceLocationLog();
		LBSLogAgentUtil.postPrintLog(log);
	}

	/**
	 * Must run before locate(), because startTimeoutTracker reads the flag only at that moment.
	 */
	public final void markFromInner() {
		fromInner = true;
	}

	/**
	 * Looks up the TaskScheduleService used by scheduleLocationProcess.
	 */
	private static TaskScheduleService generateRpcService() {
		TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance()
				.getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
		return taskScheduleService;
	}
	
	/**
	 * Can return null; isAppKeyInOptimizeWhiteList checks for that.
	 */
	private static ConfigService generateConfigService() {
		ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance()
				.getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
		return configService;
	}
}
