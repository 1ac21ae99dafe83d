/*
 * Returns the last known AMap location, throttled and backed by a static cache. getAMapLocation
 * rejects calls made within LbsLocationUtil.TIMEOUT_MILLIS of the previous query's end, then calls
 * fetchLastLocation. That method starts a background thread, but only when no fetch is flagged, to
 * read the AMap client's last known fix into cachedLocation, while the caller waits on lock for a
 * bounded time. If nothing is cached by then, it rebuilds a location from stored SharedPreferences
 * keys. The fetching flag, lock and cachedLocation are shared between caller and worker, and the
 * worker clears the flag and notifies under lock.
 */
package com.alipay.mobilelbs.biz.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobilelbs.biz.util.LbsLocationUtil;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.nortenix.dex2jar2;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 类描述：缓存最近一次高德的定位结果<br>
 */
public final class AMapLocationCache {
	/** 最后一次查询时间 */
    private static long lastQueryTime = 0L;
    /** 线程互斥锁 */
    private static Object lock = new Object();
    /** 缓存对象 */
    private static LBSLocation cachedLocation;
    /** 正在查询的状态 */
    private static AtomicBoolean fetching = new AtomicBoolean(false);
    
    /**
     * 获取高德定位
     * 
     * @return
     */
    public static LBSLocation getAMapLocation(Context context) {
		//距上次查询时间过短则返回为空
		if (System.currentTimeMillis() - lastQueryTime < LbsLocationUtil.TIMEOUT_MILLIS) {
			LoggerFactory.getTraceLogger().error("AMapCacheManager", "getAMapLocation, in 20s");
			return null;
		}
		LoggerFactory.getTraceLogger().info("AMapCacheManager", "getAMapLocation, startTime=" + System.currentTimeMillis());
		LBSLocation lastKnownLocation = fetchLastLocation(context);
		// The throttle window starts when the fetch returns, so time spent waiting inside
		// fetchLastLocation delays the next allowed call by the same amount.
		lastQueryTime = System.currentTimeMillis();
		LoggerFactory.getTraceLogger().info("AMapCacheManager", "getAMapLocation, end=" + lastQueryTime);
		//为0.0,0.0时，视为错误
		if (lastKnownLocation != null && lastKnownLocation.getLatitude() == 0 && lastKnownLocation.getLongitude() == 0) {
			// A 0.0,0.0 fix is returned as null, but cachedLocation keeps it, so later calls
			// return it from the cache instead of reading SharedPreferences.
			lastKnownLocation = null;
		}
		return lastKnownLocation;
    }
    
    /**
     * Returns whatever cachedLocation holds after a bounded wait: a fix from this fetch, one left
     * by an earlier fetch or preference read, or null. A fetch still running when the wait times
     * out keeps going and fills cachedLocation for later calls.
     */
    private static LBSLocation fetchLastLocation(final Context context) {
        if (!fetching.get()){
		    fetching.set(true);
			LoggerFactory.getTraceLogger().info("AMapCacheManager", "will new thread to get last location from amap");
			new Thread(new Runnable() {
				@Override
				public void run() {
					dex2jar2.b(dex2jar2.a() ? 1 : 0);
					// The client is created, queried once and destroyed on the worker thread; a
					// null last-known location leaves cachedLocation unchanged.
					AMapLocationClient mLocationClient = new AMapLocationClient(context);
					AMapLocation aMapLocation = mLocationClient.getLastKnownLocation();
					mLocationClient.onDestroy();
					if (aMapLocation != null) {
						LoggerFactory.getTraceLogger().info("AMapCacheManager", "getLBSLocationFromAmap, Latitude："+aMapLocation.getLatitude()
								+",Longitude:" + aMapLocation.getLongitude() + ",Accuracy:" + aMapLocation.getAccuracy());
						cachedLocation = LbsLocationUtil.convertLocation2(context, aMapLocation, 1);
					}
					try {
						// The flag is cleared inside lock, where the caller checks it before
						// waiting, so the caller either sees false and skips the wait or is
						// already waiting and receives notifyAll; the signal is not lost.
						synchronized (lock) {
							AMapLocationCache.fetching.set(false);
							lock.notifyAll();
						}
					}catch (Throwable e){
						LoggerFactory.getTraceLogger().error("AMapCacheManager", e);
					}
					LoggerFactory.getTraceLogger().info("AMapCacheManager", "has last location and notifyAll");
				}
			}).start();
		}
		long waitMillis = 3000;
		if("main".equals(Thread.currentThread().getName())) {//主线程减少等待时间
			waitMillis = 2000;
		}
		LoggerFactory.getTraceLogger().info("AMapCacheManager", "will wait millis " + waitMillis);
        try {
            synchronized (lock) {//有通知则最多等待指定的时间
                if (fetching.get()) {
                    // wait ends on notifyAll, on timeout or spuriously, and in every case
                    // execution goes on to check cachedLocation.
                    lock.wait(waitMillis);
                }
            }
        } catch (Throwable e){
			LoggerFactory.getTraceLogger().error("AMapCacheManager", e);
        }
        if (cachedLocation == null) {
            //尝试从sp里拿缓存定位
			LoggerFactory.getTraceLogger().info("AMapCacheManager", "load loaction form sp");
        	try {
	        	// Mode 0x04 is Context.MODE_MULTI_PROCESS, so the file is reread and values
	        	// written by another process are picked up.
	        	SharedPreferences sp = context.getSharedPreferences("mobilecommon_lbs_lastknownlocation", 0x04);
	        	
	    		String accuracy = sp.getString("lastKnowLocationAccuracy", "");
	    		String latitude = sp.getString("lastKnowLocationLatitude", "");
	    		String longitude = sp.getString("lastKnowLocationLongitude", "");
	    		long localTime = sp.getLong("lastKnowLocationLocalTime", 0L);
	    		long locationtime = sp.getLong("lastKnowLocationLocationTime", 0L);
				LoggerFactory.getTraceLogger().info("AMapCacheManager", "lat="+latitude+",lon="+longitude+",accuracy="+accuracy);
	    		
	            // Latitude and longitude must both be present, while accuracy defaults to 0. A
	            // parse failure in any field throws, is caught below and leaves cachedLocation
	            // null.
	            if(!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)){
	            	float floatAccuracy = 0;
	                if(!TextUtils.isEmpty(accuracy)){//精度可以为空
	                	floatAccuracy = Float.parseFloat(accuracy);
	                }
					double doubleLatitude = Double.parseDouble(latitude);
					double doubleLongitude = Double.parseDouble(longitude);
					
					//生成定位对象
					LBSLocation locationObj = new LBSLocation();
					locationObj.setAccuracy(floatAccuracy);//定位精度
					locationObj.setLatitude(doubleLatitude);
					locationObj.setLongitude(doubleLongitude);
					locationObj.setLocalTime(localTime);
					locationObj.setLocationtime(locationtime);
					
					cachedLocation = locationObj;
	            }
        	}catch (Throwable e){
				LoggerFactory.getTraceLogger().error("AMapCacheManager", e);
        	}
        }
        return cachedLocation;
    }
}
