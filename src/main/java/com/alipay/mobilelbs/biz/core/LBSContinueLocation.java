/*
 * Runs one continuous AMap location session for a single LBSLocationListener and records a usage
 * report when it ends. startLocation builds a repeating high-accuracy client, taking its interval
 * from the switch config or the caller's ContinueOption, asks LBSBatteryMonitor for permission and
 * then starts the client. onLocationChanged routes each callback to a null, success or error path,
 * and each path updates counters, appends a locationLog entry and notifies the listener. Good
 * fixes are also saved and broadcast through LBSLocationManager on a separate thread. stopLocation
 * comes after startLocation: it caches the last fix, destroys the client, reports elapsed time to
 * the battery monitor and logs the result parameters.
 */
package com.alipay.mobilelbs.biz.core;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationListener;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobilelbs.biz.cache.CacheManager;
import com.alipay.mobilelbs.biz.core.battery.LBSBatteryMonitor;
import com.alipay.mobilelbs.biz.core.log.LBSLogAgentUtil;
import com.alipay.mobilelbs.biz.core.model.LBSContinueResultParam;
import com.alipay.mobilelbs.biz.util.LBSSwitchConfig;
import com.alipay.mobilelbs.biz.util.LbsLocationUtil;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.nortenix.dex2jar2;

import java.util.ArrayList;

/**
 * 类描述：持续定位执行任务<br>
 */
public final class LBSContinueLocation implements AMapLocationListener {
	/**
	 * Caller's settings; the constructor reads them, so a null option fails there.
	 */
	private ContinueOption 				option;
	
	/**
	 * Set by the first non-zero fix and never cleared, so one good fix marks the whole session
	 * successful in the final report.
	 */
	private boolean						success;
	/**
	 * Holds the code from the most recent failure; it is reported only when success is still
	 * false.
	 */
	private int							errorCode;
	/** 应用上下文 */
	private Context 					context;
	private LBSLocationListener 		listener;
	/**
	 * Most recent non-zero fix, handed to CacheManager on stop; null if none arrived.
	 */
	private LBSLocation 				lastLocation;
	/**
	 * Non-null from startLocation until destroyClient succeeds; stopLocation treats null as
	 * already stopped.
	 */
	private AMapLocationClient 			locationClient;
	
	/**
	 * False only when h5Flag is exactly "T"; it is also passed on each save to decide whether a
	 * country change is checked.
	 */
	private boolean						needAddress;
	
	private LBSContinueResultParam 		resultParam;
	/**
	 * One "lat~lon~accuracy|" entry per callback in arrival order; null and error callbacks add
	 * "0.0~0.0~0.0|".
	 */
	private ArrayList<String>			locationLog;
	
	/**
	 * 构造
	 * 
	 * @param locationListener
	 * @param continueOption
	 */
	public LBSContinueLocation(LBSLocationListener locationListener, ContinueOption continueOption) {
		context 		= LauncherApplicationAgent.getInstance().getApplicationContext();
		listener	= locationListener;
		option			= continueOption;
		success 		= false;

		locationLog		= new ArrayList<String>();
		resultParam 	= new LBSContinueResultParam();
		resultParam.mBizType = option.bizType;
		resultParam.isH5 = option.h5Flag;
	}
	
	/**
	 * 开始定位
	 */
	public final void startLocation() {
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
		//a.初始化当前对象信息
		resultParam.mStartTime = System.currentTimeMillis();
		//b.创建定位客户端
		locationClient = new AMapLocationClient(context);
		//c.设置定位回调监听
		locationClient.setLocationListener(this);
		//d.创建定位参数
		AMapLocationClientOption clientOption = createClientOption();
		//e.设置定位参数
		locationClient.setLocationOption(clientOption);
		//f.进入省电模式，不允许进行定位则抛出异常
		if (!LBSBatteryMonitor.isLocationAllowed(listener, true, false, -1, -1, option.bizType, true,
				option.sensorEnable, option.h5Flag, clientOption)) {
			// The client is configured but not started at this point; LBSLocationManager catches
			// this exception and calls stopLocation, which destroys the client.
			throw new LBSLocationManager.LBSRefusedByPowerException();
		}
		//h.开始定位-异步
		locationClient.startLocation();
	}
	
	/**
	 * 创建定位参数对象
	 * @return
	 */
	private AMapLocationClientOption createClientOption() {
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
		AMapLocationClientOption clientOption = new AMapLocationClientOption();
		clientOption.setMockEnable(false);			//是否模拟位置
		clientOption.setOnceLocation(false);		//连续定位
		clientOption.setWifiActiveScan(false);		//设置是否强制刷新WIFI
		clientOption.setSensorEnable(option.sensorEnable);//设置是否使用传感器
		clientOption.setInterval(getInterval());	//设置发起定位请求的时间间隔，单位毫秒
		clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//高精度定位
		// TextUtils.equals treats null as different from "T", so a null h5Flag keeps address
		// lookup on.
		needAddress = !TextUtils.equals(option.h5Flag, "T");
		clientOption.setNeedAddress(needAddress);	//设置是否返回地址信息
		LoggerFactory.getTraceLogger().info("LBSContinueLocation", "getAMapLocationClientOption, isNeedAddress=" + needAddress);
		return clientOption;
	}

	/**
	 * 计算连续定位的时间间隔
	 *
	 * @return
	 */
	private long getInterval() {
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
		// A config value of -1 means no override for this bizType. Example: config -1 with
		// option.interval 0 gives 2000 ms, config -1 with 5000 gives 5000, and config 1000 gives
		// 1000 whatever option.interval holds.
		long interval = LBSSwitchConfig.getContinueIntervalTime(option.bizType);
		if (interval == -1) {
			interval = option.interval;
			if (interval == 0) {//没有则默认2s
				return 2000;
			}
		}
		return interval;
	}
	
	/**
	 * 高德定位回调方法
	 * 
	 * @param aMapLocation
	 */
	@Override
	public final void onLocationChanged(AMapLocation aMapLocation) {
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
		LoggerFactory.getTraceLogger().info("LBSContinueLocation", "onLocationChanged, aMapLocation=" + aMapLocation);
		//a.总的次数+1
		resultParam.mTotalCount++;
		//b.返回信息为空
		if (aMapLocation == null) {
			onLocationNull();
		} else if (aMapLocation.getErrorCode() == 0) {
			onLocationSuccess(aMapLocation);
		} else {
			onLocationError(aMapLocation);
		}
		//c.打印所有注册的监听器
		LBSLocationManager.getInstance().logContinueListeners();
	}

	private void onLocationNull() {
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
		LoggerFactory.getTraceLogger().info("LBSContinueLocation", "onAMapLocationIsNull, start");
		errorCode = -1;

		resultParam.mFailCount++;
		//地址信息--默认值
		if(locationLog != null){
			locationLog.add("0.0~0.0~0.0|");
		}
		// A null callback reaches the listener as failure code -1.
		listener.onLocationFailed(-1);
	}
	
	private void onLocationSuccess(AMapLocation aMapLocation) {
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
		LoggerFactory.getTraceLogger().info("LBSContinueLocation", "onAMapLocationSuccess, start");
		//a.将高德地图返回的定位参数转换为标准参数
		LBSLocation location = LbsLocationUtil.convertLocation2(context, aMapLocation, 0);
		LoggerFactory.getTraceLogger().info("LBSContinueLocation", "onAMapLocationSuccess, lat=" + location.getLatitude()
				+ ",lon=" + location.getLongitude() + ",speed=" + location.getSpeed() + ", accuracy=" + location.getAccuracy());
		//b.经纬度都为0的定位是错误的
		if (isZeroLocation(aMapLocation, location)) {
			return;
		}
		//c.正常的定位
		notifySuccess(location);
	}

	/**
	 * 判断经纬度是否都为0的情况
	 *
	 * @return
	 */
	private boolean isZeroLocation(AMapLocation aMapLocation, LBSLocation location) {
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
		//经纬度都为0--定位错误
		if (location.getLatitude() == 0 && location.getLongitude() == 0) {
			resultParam.mErrorAccount++;
			LoggerFactory.getTraceLogger().error("LBSContinueLocation", "isLatAndLonEqualsZero, aMapLocation=" + aMapLocation);
			//地址信息--错误信息
			if(locationLog != null){
				locationLog.add(location.getLatitude()+"~"+location.getLongitude()+"~"+location.getAccuracy()+"|");
			}
			//错误码设为-1
			errorCode = -1;
			return true;
		}
		return false;
	}

	private void notifySuccess(final LBSLocation location) {
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
		success = true;
		resultParam.mSucCount++;
		if (location != null){
			lastLocation = location;
			//地址信息
			if(locationLog != null){
				locationLog.add(location.getLatitude()+"~"+location.getLongitude()+"~"+location.getAccuracy()+"|");
			}
		}
		// Saving and broadcasting run off the callback thread. The listener is called without
		// waiting for the save.
		new Thread(new Runnable() {
			@Override
			public final void run() {
				dex2jar2.b(dex2jar2.a() ? 1 : 0);
				if (location != null){
					//保存定位信息
					LBSLocationManager.getInstance().saveContinueLocation(location, needAddress);
					LoggerFactory.getTraceLogger().info("LBSContinueLocation", "onAMapLocationSuccessWithCorrectValue, Latitude=" + location.getLatitude()
							+ ",Longitude=" + location.getLongitude() + ",Accuracy=" + location.getAccuracy() + ",Speed=" + location.getSpeed());
				}
			}
		}, "set_lastknownlocation_process").start();
				
		//通知连续定位回调
		if (listener != null) {				
			LoggerFactory.getTraceLogger().info("LBSContinueLocation", "onAMapLocationSuccessWithCorrectValue, mListener: " + listener.getClass().getName());
			listener.onLocationUpdate(location);
		}
	}

	private void onLocationError(AMapLocation aMapLocation) {
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
		//a.定位错误总的次数+1
		resultParam.mFailCount++;
		//地址信息--默认值
		if(locationLog != null){
			locationLog.add("0.0~0.0~0.0|");
		}
		//b.错误码
		errorCode = aMapLocation.getErrorCode();
		if (listener != null) {
			LoggerFactory.getTraceLogger().info("LBSContinueLocation", "onAMapLocationError, ErrorCode: "
					+ errorCode + ", mListener: " + listener.getClass().getName());

		    listener.onLocationFailed(aMapLocation.getErrorCode());
		}
	}
	
	/**
     * 停止定位，并销毁定位对象
     */
	public final void stopLocation() {
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
		// A session with no client, because it never started or was already stopped, returns here
		// without writing a second report.
		if(locationClient == null){
			LoggerFactory.getTraceLogger().info("LBSContinueLocation", "onDestroy, mLocationClient == null");
			return;
		}
		//a.记录最后一次定位结果
		CacheManager.getInstance().setLBSLocationToCache(lastLocation);
		//b.停止定位并销毁
		LoggerFactory.getTraceLogger().info("LBSContinueLocation", "onDestroy, start");
		destroyClient();
		//c.更新结果参数
		resultParam.mEndTime	= System.currentTimeMillis();
		//d.管理定位耗电
		LBSBatteryMonitor.isLocationAllowed(listener, false, false, resultParam.mEndTime - resultParam.mStartTime,
				-1, option.bizType, true, option.sensorEnable, option.h5Flag, null);
		//e.地址信息
		resultParam.mErrorCode = (success ? "" : String.valueOf(errorCode));
		// Example: one success followed by two failures still reports "T" with an empty error
		// code, while a session with no success whose last error was 12 reports "F" and "12".
		resultParam.isLocationSuccess	= (success ? "T" : "F");
		resultParam.mLocationListStr	= buildLocationLog();
		//f.打印记录
		LBSLogAgentUtil.printLog(resultParam.initContinueLocationLog());
	}

	/**
	 * 停止并销毁定位客户端
	 */
	private void destroyClient(){
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
		try{
			// If unregistering or onDestroy throws, locationClient keeps its value and the error
			// is only logged.
			locationClient.unRegisterLocationListener(this);
			locationClient.onDestroy();
			locationClient = null;
		}catch (Throwable e){
			LoggerFactory.getTraceLogger().error("LBSContinueLocation", "destroyAMapLocationClient, t.msg=" + e);
		}
	}

	/**
	 * 构建定位记录日志
	 *
	 * @return
	 */
	private String buildLocationLog() {
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
		String locationList = null;
		if(locationLog != null){
			int size = locationLog.size();

			if(size != 0){
				StringBuilder temp = new StringBuilder();
				int startIndex = 0;
				// Only the newest 300 entries are kept. Example: 350 entries give startIndex 50,
				// so entries 50 to 349 are appended.
				int maxSize = 300;
				if(size > maxSize){
					startIndex = size - maxSize;
				}
				for (int i = startIndex; i < size; i++) {
					temp.append(locationLog.get(i));
				}
				// Every entry ends with '|', so dropping the last character leaves separators only
				// between entries, for example "1.0~2.0~5.0|3.0~4.0~6.0".
				temp.deleteCharAt(temp.length() - 1);
				locationList = temp.toString();
			}else{
				// An empty log yields null, not an empty string.
				return locationList;
			}
		}
		return locationList;
	}
	
	/**
	 * 类描述：连续定位配置参数
	 */
	public static final class ContinueOption {
		/**
		 * Business type; it selects the interval override and is passed to the battery monitor and
		 * the result log.
		 */
		public String bizType;
		/** 定位间隔-ms */
		public long interval;
		/** 感应器状态 */
		public boolean sensorEnable;
		/** 业务是否是H5 */
		public String h5Flag;
	}
}
