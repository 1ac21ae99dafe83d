/*
 * Decides when to start the step-counting service in the separate ext process, and starts it by
 * class name. createInstance must run once with a Context before getInstance is used.
 * onProcessLaunch then branches on which process is running. The main process tries at once unless
 * it was launched from the launcher icon. The push process tries after a five-second delay on a
 * background thread. The ext process re-enables a step provider component once. Each start attempt
 * goes through shouldCountStep, which requires the user flag, a step counter sensor and no running
 * ext process.
 */
package com.alipay.mobile.logmonitor.util.sensor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.SystemClock;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.LoggingUtil;
import com.alipay.mobile.logmonitor.util.MonitorSPPrivate;

import java.util.concurrent.TimeUnit;

public class PedometerMonitor {
	private Context mContext;
	private static PedometerMonitor INSTANCE;
	
	
	private static final String TAG = "PedoMeter";
	public static final String MDAP_LOG_SEED = "pedometer";
	public static final String S_PROCESS_LAUNCH_BY_MAIN = "process_launch_by_main";
	public static final String S_PROCESS_LAUNCH_BY_PUSH = "process_launch_by_push";
	
	public static final String S_WATCHDOG_ALARM_BY_PUSH = "watchdog_alarm_by_push";
	
	public static final String S_POWER_CONNECTED_BY_PUSH = "power_connected_by_push";
	public static final String S_POWER_DISCONNECTED_BY_PUSH = "power_disconnected_by_push";
	
	public static final String S_DEVICE_SHUTDOWN_BY_PUSH = "device_shutdown_by_push";
	
	/**
	 * Minimum gap of five minutes between starts made through tryToStartExtProcessByTime.
	 */
	private static final long START_EXT_PROCESS_DELTA = TimeUnit.MINUTES.toMillis(5);
	private static final long START_EXT_PROCESS_DELAY = TimeUnit.SECONDS.toMillis(5);
	/**
	 * Wall-clock time of the last accepted timed start; it is 0 until the first one.
	 */
	private long mStartExtProcessTime;
	
	/**
	 * Synchronized so that concurrent first calls create only one instance; the context from any
	 * later call is ignored.
	 */
	public static synchronized PedometerMonitor createInstance(Context context){
		if(INSTANCE == null){
			INSTANCE = new PedometerMonitor(context);
		}
		return INSTANCE;
	}
	
	/**
	 * Throws if createInstance has not run yet in this process.
	 */
	public static PedometerMonitor getInstance(){
		if(INSTANCE == null){
			throw new IllegalStateException("need createInstance befor use");
		}
		return INSTANCE;
	}
	
	private PedometerMonitor(Context context){
		this.mContext = context;
	}
	
	public void onProcessLaunch(){
		
        LoggerFactory.getMonitorLogger().setUploadSize(MDAP_LOG_SEED, 98);
		
    	if(LoggerFactory.getProcessInfo().isMainProcess()){
    		// A launch from the launcher icon returns here, before any start attempt.
    		if (LoggingUtil.isProcessStartByClickLauncherIcon()) {
    			LoggerFactory.getTraceLogger().info(TAG,"isProcessStartByClickLauncherIcon");
                return;
            }
    		tryToStartExtProcess(S_PROCESS_LAUNCH_BY_MAIN,false);
    	} else if(LoggerFactory.getProcessInfo().isPushProcess()){
    		// push process starts the ext process after a short delay
    		new Thread(new Runnable() {
				
				@Override
				public void run() {
					// Waits five seconds on the "PedometerDelay" thread, so onProcessLaunch itself
					// returns without blocking.
					SystemClock.sleep(START_EXT_PROCESS_DELAY);
					tryToStartExtProcess(S_PROCESS_LAUNCH_BY_PUSH,false);
				}
			},"PedometerDelay").start();
    		
    	}else if(LoggerFactory.getProcessInfo().isExtProcess()){
    		revertStepProvider();
    	}
    }
	
	private void revertStepProvider(){
		// only done once, tracked by a persisted flag
		if(MonitorSPPrivate.getInstance().getBoolean("revertStepProvider", false)){
			return;
		}
		// The flag is committed before the component change, so a failing
		// setComponentEnabledSetting is not retried on later launches.
		MonitorSPPrivate.getInstance().putBooleanCommit("revertStepProvider", true);
		ComponentName name =  new ComponentName(mContext, "com.alipay.android.phone.businesscommon.healthcommon.util.StepSPProvider");
		try{
			mContext.getPackageManager().setComponentEnabledSetting(name, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
			LoggerFactory.getTraceLogger().info(TAG, "revertStepProvider: end");
		}catch(Throwable e){
			LoggerFactory.getTraceLogger().error(TAG, e);
		}
	}
    
    public void tryToStartExtProcessByTime(String source,boolean byCmd){
    	long now = System.currentTimeMillis();
    	// Math.abs also throttles when the clock moved backwards. For example, last start at 10:00
    	// and a call at 10:03 gives 3 min < 5 min, so it is skipped; a call at 10:06 passes and
    	// becomes the new mark.
    	if(Math.abs(now - mStartExtProcessTime) < START_EXT_PROCESS_DELTA){
    		return;
    	}
    	mStartExtProcessTime = now;
    	tryToStartExtProcess(source,byCmd);
    }
	
	public void tryToStartExtProcess(String source,boolean byCmd){
		try{
			LoggerFactory.getTraceLogger().info(TAG,"tryToStartExtProcess by source " + source);
			if(shouldCountStep()){
				Bundle b = new Bundle();
				b.putString("source", source);
				if(byCmd){
					// When byCmd is true, the same source string is also sent as the "cmd" extra.
					b.putString("cmd", source);
				}
				
				// The service class is looked up by name; if it is absent, the Throwable catch
				// below logs it and nothing starts.
				Class clazz = Class.forName("com.alipay.mobile.healthcommon.stepcounter.APExtStepService");
				Intent intent = new Intent(mContext,clazz);
				intent.putExtras(b);
				
				mContext.startService(intent);
				
				LoggerFactory.getTraceLogger().info(TAG,"push start APExtStepService by source "+ source);
				
			}
		}catch(Throwable e){
			LoggerFactory.getTraceLogger().error(TAG, "tryToStartExtProcess",e);
		}
	}
	
	private boolean shouldCountStep(){
		// The checks run in order and stop at the first failure, so the stored preference is read
		// before the sensor lookup.
		return isUserStartup() && isDeviceSupport() && !LoggerFactory.getProcessInfo().isExtProcessExist() && !isUserInBlackList();
	}
	
	private boolean isUserStartup(){
		// MODE_MULTI_PROCESS makes the preferences reload, so a "startup" flag written by another
		// process is seen here.
		SharedPreferences sp = mContext.getSharedPreferences("NewPedoMeter", Context.MODE_MULTI_PROCESS);
		return sp.getBoolean("startup", false);
	}
	
	private boolean isDeviceSupport(){
		//first check the sensor support
		boolean sensorSupport = false;
		try{
			SensorManager manager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
			Sensor mStepCounterSensor =  manager  != null ? manager
					.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) : null;
			
			// A missing SensorManager, a missing sensor or any exception all count as no support.
			if (mStepCounterSensor != null && mStepCounterSensor.getType() == Sensor.TYPE_STEP_COUNTER) {
				sensorSupport = true;
			}
		}catch(Throwable e){
			sensorSupport = false;
		}

		return sensorSupport;
	}
	
	private boolean isUserInBlackList(){
		return false;
	}
	
	public void uploadPedometerLog(){
		// Flushes pending logs for the pedometer seed first, then asks for that seed to be
		// uploaded.
		LoggerFactory.getLogContext().flush(MDAP_LOG_SEED, false);
    	LoggerFactory.getLogContext().uploadAfterSync(MDAP_LOG_SEED);
	}
}
