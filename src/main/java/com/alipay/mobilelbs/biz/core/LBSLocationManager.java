/*
 * Singleton that starts, tracks and stops AMap location tasks, keyed by the caller's listener.
 * One-shot requests are posted to the main thread and share a single active OnceLocation: later
 * requests stay registered in onceListeners and receive the result delivered through
 * notifyOnceListener. Continuous requests run at once on the caller's thread, with one
 * LBSContinueLocation per listener until stopContinueLocation. Both kinds save fixes through
 * saveLastKnownLocation, which writes the shared last-known-location preferences and sends the
 * location and country-change broadcasts.
 */
package com.alipay.mobilelbs.biz.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationListener;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobilelbs.biz.core.model.LocationListenerWrapper;
import com.alipay.mobilelbs.biz.util.LbsLocationUtil;
import com.amap.api.location.AMapLocationListener;
import com.nortenix.dex2jar2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 类描述：LBS 定位执行管理类
 */
public class LBSLocationManager {
	private Context 								context;
	/**
	 * Runs once-location work on the main looper, so OnceLocation tasks are created, registered
	 * and started on the main thread.
	 */
	private Handler 								mainHandler;
	
	/** 单次定位器集合 */
	private Map<LBSLocationListener, OnceLocation> 	onceListeners;
	/** 连续定位器集合 */
	private Map<LBSLocationListener, LBSContinueLocation> 	continueListeners;
	
	/** 管理类实例 */
	private static volatile LBSLocationManager 			instance			= null;
	/**
	 * 获取管理类实例
	 * 
	 * @return
	 */
	public static LBSLocationManager getInstance() {
		// Double-checked locking; instance is volatile, so a thread that reads it as non-null also
		// sees the fully constructed fields.
		if(instance == null){
			synchronized (LBSLocationManager.class) {
				if(instance == null){
					instance = new LBSLocationManager();
				}
			}
		}
		return instance;
	}
	/**
	 * 构造
	 */
	public LBSLocationManager() {
		mainHandler		= new Handler(Looper.getMainLooper());
		onceListeners 	= new ConcurrentHashMap<LBSLocationListener, OnceLocation>();
		continueListeners	= new ConcurrentHashMap<LBSLocationListener, LBSContinueLocation>();
		// Taken once at construction; saveLastKnownLocation skips saving if it is null.
		context			= LauncherApplicationAgent.getInstance().getApplicationContext();
	}
	
	/**
	 * 开始执行单次定位
	 * 
	 * @param listener
	 * @param configuration
	 */
	public final void startOnceLocation(final LBSLocationListener listener, final OnceLocation.LocationConfig configuration) {
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
		mainHandler.post(new Runnable() {
			@Override
			public final void run() {
				dex2jar2.b(dex2jar2.a() ? 1 : 0);
				//a.创建定位器
				final OnceLocation task = new OnceLocation(listener, configuration);
				//b.添加定位器到集合
				onceListeners.put(listener, task);
				//c.打印日志
				LoggerFactory.getTraceLogger().info("LBSLocationManager", "startOnceLocation, overtime:" + configuration.timeoutMillis + "," + "listener count=" + onceListeners.size());

				//d.有一个单次定位正在执行中，则直接返回
				if (isOtherLocationStarting()) {
					// The new task stays registered without starting, and a later
					// notifyOnceListener call for the running task gives it the same result.
					// Because registration comes first, a second request with the same listener
					// replaces the earlier task.
					return;
				}
				//e.执行定位
				try {
					task.startLocation();
				} catch (Throwable t) {
					LoggerFactory.getTraceLogger().error("LBSLocationManager", "startOnceLocation, location error, msg=" + t);
					if (listener != null) {
						LocationListenerWrapper.LocationResult errorResult = new LocationListenerWrapper.LocationResult();
						// A start failure goes out as error code -1 through the shared notify
						// path, so other registered tasks that are not locating receive it too.
						errorResult.errorCode = -1;
						notifyOnceListener(task, errorResult, false);
					}
				}
			}
		});
	}
	
	/**
	 * 是否有另一个单次定位在进行中
	 * 
	 * @return
	 */
	private boolean isOtherLocationStarting() {
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
		OnceLocation currentTask = getLocatingTask();
		if (currentTask == null) {
			LoggerFactory.getTraceLogger().info("LBSLocationManager", "isOtherLocationStarting, no location is locating");
			return false;
		} else {
			LoggerFactory.getTraceLogger().info("LBSLocationManager", "isOtherLocationStarting," + currentTask.getListener().getClass().getName() + " is locating now");
			return true;
		}
	}
	
	/**
	 * 获取正在执行的定位
	 * @return
	 */
	private OnceLocation getLocatingTask() {
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
		// Returns the first locating task in iteration order, which ConcurrentHashMap leaves
		// unspecified, or null when none is locating.
		for (Map.Entry<LBSLocationListener, OnceLocation> entry : onceListeners.entrySet()) {
			OnceLocation task = entry.getValue();
			//遍历找到第一个
			if (task.isLocating()) {
				return task;
			}
		}
		return null;
	}
	
	/**
	 * 通知定位器结果
	 * 
	 * @param currentTask
	 * @param locationResult
	 * @param isTimeOver
	 */
	public final void notifyOnceListener(OnceLocation currentTask, LocationListenerWrapper.LocationResult locationResult, boolean isTimeOver) {
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
		LoggerFactory.getTraceLogger().info("LBSLocationManager", "notifyOnceListener, isSuccess=" + isTimeOver + ",result=" + locationResult);
		try {
			for (Map.Entry<LBSLocationListener, OnceLocation> entry : onceListeners.entrySet()) {
				OnceLocation otherTask = entry.getValue();
				//其它单次定位在执行中不通知
				boolean isCurrent = currentTask == otherTask || !otherTask.isLocating();
				boolean isOther	= otherTask.getListener() != null;
				
				// Meeting a different task that is still locating, or one without a listener, ends
				// the whole pass and leaves the remaining entries registered.
				if (!isCurrent || !isOther) {
					LoggerFactory.getTraceLogger().info("LBSLocationManager", "notifyOnceListener, isCurrent&&isOther all false");
					return;
				}
				
				if (currentTask == otherTask) {
					LoggerFactory.getTraceLogger().info("LBSLocationManager", "notifyOnceListener, currentListener is myself");
				} else {
					LoggerFactory.getTraceLogger().info("LBSLocationManager", "notifyOnceListener, currentListener name=" + otherTask.getListener().getClass().getName());
				}

				// Each notified task is removed right away; ConcurrentHashMap iterators tolerate
				// removal during iteration.
				otherTask.notifyListener(locationResult, isTimeOver);

				onceListeners.remove(otherTask.getListener());
				logOnceListeners();
			}
		} catch (Throwable t) {
			LoggerFactory.getTraceLogger().info("LBSLocationManager", "notifyOnceLocationListener, error=" + t.getMessage());
		}
	}
	
	private void logOnceListeners() {
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
		LoggerFactory.getTraceLogger().warn("LBSLocationManager", "logOnceLocationListeners, listener count=" + onceListeners.size());
		logListeners(onceListeners);
	}
	public final void logContinueListeners() {
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
		LoggerFactory.getTraceLogger().warn("LBSLocationManager", "logContinueLocationListeners, listener count=" + continueListeners.size());
		logListeners(continueListeners);
	}
	/**
	 * 记录定位监听器
	 * 
	 * @param listeners
	 */
	private static void logListeners(Map<LBSLocationListener, ? extends AMapLocationListener> listeners) {
		for (LBSLocationListener listener : listeners.keySet()) {
			LoggerFactory.getTraceLogger().warn("LBSLocationManager", "logLocationListeners, listener=" + listener.getClass().getName());
		}
	}
	
	/**
	 * 保存单次定位地址
	 * @param location
	 * @param hasAddress
	 */
	public final synchronized void saveOnceLocation(LBSLocation location, boolean isSentBroadcast, boolean hasAddress) {
		// Uses the same monitor as the synchronized block in saveContinueLocation, so saves from
		// the two paths never interleave.
		saveLastKnownLocation(location, isSentBroadcast, hasAddress, "onceLocation");
	}
	
	/**
	 * 保存连续定位地址
	 * @param location
	 * @param hasAddress
	 */
	public final void saveContinueLocation(LBSLocation location, boolean hasAddress) {
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
		synchronized (this) {
			saveLastKnownLocation(location, true, hasAddress, "continueLocation");
		}
	}
	
	/** 
	 *保存地址信息
	 * 
	 * @param location
	 * @param hasAddress
	 */
	private void saveLastKnownLocation(LBSLocation location, boolean isSentBroadcast, boolean hasAddress, String from) {
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
		if (context == null || location == null) {
			LoggerFactory.getTraceLogger().error("LBSLocationManager", "saveLastKnownLocation,context=null || location=null,location=" + location);
			return;
		}
		// The previous country is read before saveLocationToPreferences writes the new location,
		// so the later comparison sees the old value. The file is opened with mode 0x0004
		// (Context.MODE_MULTI_PROCESS) under the same name AMapLocationCache reads as its
		// fallback.
		LoggerFactory.getTraceLogger().info("LBSLocationManager", "saveLastKnownLocation, start" + ", from="
				+ from + ", hasAddress=" + hasAddress + ",isNeedSendLocation=" + isSentBroadcast);
		//获取SharePerferences
		SharedPreferences sp = context.getSharedPreferences("mobilecommon_lbs_lastknownlocation", 0x0004);
		//获取旧的国家信息
		String lastCountry = sp.getString("lastKnowLocationCountry", "0");
		//保存地址信息
		LbsLocationUtil.saveLocationToPreferences(sp, location, hasAddress, from);
		
		if (isSentBroadcast) {
			LbsLocationUtil.sendLocationBroadcast(context, location, "LBSLocationManager");
		}
		
		LoggerFactory.getTraceLogger().info("LBSLocationManager", "saveLastKnownLocation,"
				+ " country=" + location.getCountry() + ", lastCountry=" + lastCountry);

		// The country-change broadcast needs an address-bearing save, a non-empty new country, a
		// stored country other than the "0" default, and a difference. Example: stored "A" and new
		// "B" sends it, while stored "0" or new "A" does not.
		if (hasAddress) {
			if (TextUtils.isEmpty(location.getCountry())) {
				return;
			}
			//国家和之前的不一样
			if (!"0".equals(lastCountry) && !lastCountry.equals(location.getCountry())) {
				LbsLocationUtil.sendCountryChangedBroadcast(context, location.getCountry(), "LBSLocationManager");
			}
		}
		LoggerFactory.getTraceLogger().error("LBSLocationManager", "setLastKnownLocation, end");
	}
	
	/**
	 * 开始执行连续定位
	 * 
	 * @param listener
	 * @param continueOption
	 */
	public final void startContinueLocation(LBSLocationListener listener, LBSContinueLocation.ContinueOption continueOption) {
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
		// A listener that is already running is rejected rather than restarted, so each listener
		// has one session; call stopContinueLocation first to change its options.
		if (listener == null || continueListeners.containsKey(listener)) {
			LoggerFactory.getTraceLogger().error("LBSLocationManager",
					"startContinueLocation, error,listener=" + listener + ",mContinueLocationMap.containsKey(listener)"
					+ continueListeners.containsKey(listener));
			return;
		}

		// Unlike once requests, this is not posted to the main thread and runs on the caller's
		// thread.
		LBSContinueLocation currentListener = new LBSContinueLocation(listener, continueOption);
		try {
			continueListeners.put(listener, currentListener);
			LoggerFactory.getTraceLogger().info("LBSLocationManager", "startContinueLocation,listener count=" + continueListeners.size());
			//开始定位
			currentListener.startLocation();
		} catch (Throwable t) {
			// The entry put above is removed, so a later start with this listener can try again.
			continueListeners.remove(listener);
			// stopLocation destroys the client created before the failure and logs a failed
			// session record; this includes a start refused by the battery monitor.
			currentListener.stopLocation();
			LoggerFactory.getTraceLogger().error("LBSLocationManager", "startContinueLocation, e.msg=" + t.getMessage());
		}
		logContinueListeners();
	}
	
	/**
	 * 停止连续定位
	 * 
	 * @param listener
	 */
	public final void stopContinueLocation(LBSLocationListener listener) {
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
		if (listener == null) {
			return;
		}
		try {
			LoggerFactory.getTraceLogger().info("LBSLocationManager", "stopContinueLocation, class=" + getClass().getName() + ",listener=" + listener.getClass().getName());
			// The exception is only logged, to record the caller's stack; nothing is thrown.
			LoggerFactory.getTraceLogger().warn("LBSLocationManager", new RuntimeException("stopContinueLocation stacktrace with no error."));
			//获取已创建的定位器
			LBSContinueLocation continueListener = continueListeners.get(listener);
			// An unregistered listener is a no-op; otherwise the session is stopped before its
			// entry is removed.
			if (continueListener != null) {
				//停止定位
				continueListener.stopLocation();
				//移除已注册的定位器
				continueListeners.remove(listener);
			}
			
			//所有的定位都已暂停
			if (continueListeners.isEmpty()) {
				LoggerFactory.getTraceLogger().info("LBSLocationManager", "stopContinueLocation,mContinueLocationMap.isEmpty()");
			}
		} catch (Throwable t) {
			LoggerFactory.getTraceLogger().info("LBSLocationManager", "stopContinueLocation,class=" + getClass().getName() + " error" + t);
		}
	}
	
	/**
	 * 类描述：定位被电量监控拒绝的异常
	 */
	public static class LBSRefusedByPowerException extends IllegalMonitorStateException {
		/**
		 * IllegalMonitorStateException is unchecked, so startLocation throws this without a throws
		 * clause, and startContinueLocation catches it as a Throwable.
		 */
		public LBSRefusedByPowerException() {
			super("LBS invoke refused by battery monitor");
		}
	}
}
