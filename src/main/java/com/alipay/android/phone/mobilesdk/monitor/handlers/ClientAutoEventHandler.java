/*
 * Tracks two separate foreground/background states of the process, called "monitor" and
 * "framework", and reports auto-event behavior logs for process launch, the first client startup,
 * and each monitor foreground or background switch. Each public on*Foreground/on*Background call
 * acts only when its flag really flips, so repeated calls in the same state do nothing. The notify
 * methods update the TianyanLoggingDelegator status, turn paired uptime/elapsed timestamps into
 * stay times, log a Behavor and pass the result to ClientAutoEventDispatcher. The wall-clock
 * foreground start is also stored in MonitorSPCache and added to a running foreground timespan.
 * createInstance must run before getInstance.
 */
package com.alipay.android.phone.mobilesdk.monitor.handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.ProcessInfo;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.logging.api.behavor.BehavorLogger;
import com.alipay.mobile.common.logging.util.LoggingUtil;
import com.alipay.mobile.logmonitor.util.MonitorSPCache;
import com.alipay.mobile.monitor.api.MonitorFactory;
import com.alipay.tianyan.mobilesdk.ClientAutoEventDispatcher;
import com.alipay.tianyan.mobilesdk.TianyanLoggingDelegator;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * <p>自动处理进程生命周期中的事件</p>
 * 进程启动、客户端启动、前后台切换时上报自动埋点，并记录前台停留时长。
 */
public class ClientAutoEventHandler {
	private static final String TAG = "ClientAutoEventHandler";
	private static final String EVENT_TRIGGER_KEY = "trigger";
	/**
	 * Set once by createInstance; getInstance throws IllegalStateException while it is still null.
	 */
	private static ClientAutoEventHandler INSTANCE;
	private static final String KEY_CLIENT_STARTUP = "startup";
	private static final String KEY_PROCESS_LAUNCH = "launch";
	private static final String KEY_ACTIVITY_RESUME = "resume";
	private static final String KEY_USER_LEAVEHINT = "leavehint";

	private static final String VALUE_STAYTIME_UPTIME = "stayTime";
	private static final String VALUE_STAYTIME_ELAPSED = "elapsed";
	/**
	 * The raw keys hold millisecond counts as text, or -1 when unmeasured; these "S" keys hold the
	 * same span formatted by LoggingUtil, or an empty string.
	 */
	private static final String VALUE_STAYTIME_UPTIME_S = VALUE_STAYTIME_UPTIME + "S";	//format at HHmmssSSS
	private static final String VALUE_STAYTIME_ELAPSED_S = VALUE_STAYTIME_ELAPSED + "S";//format at HHmmssSSS

	private BroadcastReceiver mSystemReceiver;

	/**
	 * The monitor state starts in background, and its marks are taken when the object is built, so
	 * the first foreground report measures time since construction.
	 */
	private boolean mIsMonitorBackground = true;
	private long mMonitorBackgroundUptime = SystemClock.uptimeMillis();
	private long mMonitorBackgroundElasped = SystemClock.elapsedRealtime();
	/**
	 * Zero means no foreground mark is pending; a background report that finds zero logs an error
	 * and reports -1.
	 */
	private long mMonitorForegroundUptime = 0;
	private long mMonitorForegroundElasped = 0;
	/**
	 * Stays true until the first onMonitorForeground finishes; it triggers the one-time startup
	 * report and fills resume_firstly.
	 */
	private boolean mIsClientStartupFirstly = true;

	/**
	 * The framework state mirrors the monitor fields but keeps its own flag and timestamps and
	 * emits no behavior log.
	 */
	private boolean mIsFrameworkBackground = true;
	private long mFrameworkBackgroundUptime = SystemClock.uptimeMillis();
	private long mFrameworkBackgroundElasped = SystemClock.elapsedRealtime();
	private long mFrameworkForegroundUptime = 0;
	private long mFrameworkForegroundElasped = 0;

	/**
	 * Shared by every report for start, reboot and previous-launch times, using the default locale
	 * and time zone.
	 */
	private SimpleDateFormat mDateTimeFormat;	//[yyyy-MM-dd HH:mm:ss:SSS]
	private Context mContext;

	private ClientAutoEventHandler(Context context) {
		mContext = context;
		mDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
		// All four status flags start as background, matching the initial true values of
		// mIsMonitorBackground and mIsFrameworkBackground.
		TianyanLoggingDelegator.setMonitorBackground(true);	//initialize
		TianyanLoggingDelegator.setFrameworkBackground(true);
		TianyanLoggingDelegator.setStrictBackground(true);
		TianyanLoggingDelegator.setRelaxedBackground(true);
	}
	
	/**
	 * Synchronized so concurrent first calls build one instance; later calls return it and ignore
	 * the context they pass.
	 */
	public static synchronized ClientAutoEventHandler createInstance(Context context){
		if(null==INSTANCE){
			INSTANCE = new ClientAutoEventHandler(context);
		}
		return INSTANCE;
	}
	
	public static ClientAutoEventHandler getInstance(){
		if(null==INSTANCE){
			throw new IllegalStateException("need createInstance befor use");
		}
		return INSTANCE;
	}

	//================ responding client extern event ================//
	public void onProcessLaunch(){
		long launchNaturalUtc = MonitorFactory.getTimestampInfo().getProcessCurrentLaunchNaturalTime();
		long launchElapsedUtc = MonitorFactory.getTimestampInfo().getProcessCurrentLaunchElapsedTime();
		reportProcessLaunch();
		// A fresh main-process launch clears any gotoForegroundTime left from an earlier run.
		// recordAliveForegroundTimespan then adds nothing until recordMonitorForegroundTimestamp
		// writes a new mark.
		if (LoggerFactory.getProcessInfo().isMainProcess()){
			cleanMarkOfMonitorForegroundTime();//主进程启动了，保证退入后台能够记录
		}
	}
	
	private void onClientStartup(){
		long startupNaturalUtc = MonitorFactory.getTimestampInfo().getClientCurrentStartupTime();
		reportClientStartup();
	}

	public void onMonitorForeground(String trigger){
		if (mIsMonitorBackground){
			mIsMonitorBackground = false;
			// The startup report runs before the foreground report, and the first-time flag is
			// cleared only afterwards, so the first resume event carries resume_firstly=true.
			if (mIsClientStartupFirstly){
				onClientStartup();
			}
			notifyMonitorForeground(trigger);
			mIsClientStartupFirstly = false;
		}
	}
	
	public void onMonitorBackground(String trigger){
		// A background call while already in background is ignored, so stay times and the
		// foreground span are counted once per switch.
		if (!mIsMonitorBackground){
			mIsMonitorBackground = true;
			notifyMonitorBackground(trigger);
		}
	}
	
	public void onFrameworkForeground(){
		// The framework switch changes only the delegator status and the framework timestamps; no
		// event is logged.
		if (mIsFrameworkBackground){
			mIsFrameworkBackground = false;
			notifyFrameworkForeground();
		}
	}
	
	public void onFrameworkBackground(){
		if (!mIsFrameworkBackground){
			mIsFrameworkBackground = true;
			notifyFrameworkBackground();
		}
	}

	private void registerSystemReceiver(){
		// Double-checked registration under the instance lock avoids registering two receivers.
		// The receiver only traces screen on/off broadcasts and logs an error for any other
		// action.
		if (mSystemReceiver != null){
			return;
		}
		synchronized(this){
			if (mSystemReceiver != null){
				return;
			}
			
			mSystemReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (intent == null){
						return;
					}
					
					LoggerFactory.getTraceLogger().info(TAG, "onCommonReceive: " + intent);
					String intentAction = intent.getAction();
					if (Intent.ACTION_SCREEN_ON.equals(intentAction)){
						return;
					}
					if (Intent.ACTION_SCREEN_OFF.equals(intentAction)){
						return;
					}
					
					LoggerFactory.getTraceLogger().error(TAG, "no such action: " + intentAction);
				}
			};
			
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(Intent.ACTION_SCREEN_ON);
			intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
			mContext.registerReceiver(mSystemReceiver, intentFilter);
			LoggerFactory.getTraceLogger().info(TAG, "registerSystemReceiver");
		}
	}
	
	private void unregisterSystemReceiver(){
		// A null receiver means nothing is registered, so calling this twice is harmless; nulling
		// it allows a later registration.
		if (mSystemReceiver == null){
			return;
		}
		mContext.unregisterReceiver(mSystemReceiver);
		mSystemReceiver = null;
		LoggerFactory.getTraceLogger().info(TAG, "unregisterSystemReceiver");
	}
	
	private void notifyMonitorForeground(String trigger){
		// The flag is cleared before the report here and set only after it in
		// notifyMonitorBackground, so both events are emitted while the status reads foreground.
		TianyanLoggingDelegator.setMonitorBackground(false);	//first
		recordMonitorForegroundTimestamp();	//记录前台时间
		// The dispatcher gets the uptime-based span, which excludes time the device spent in deep
		// sleep.
		long stayBackgroundTime = reportMonitorForeground(trigger);
		
		ClientAutoEventDispatcher.onMonitorForeground(mContext, trigger, stayBackgroundTime);
	}
	
	private void notifyMonitorBackground(String trigger){
		// The report must run before recordAliveForegroundTimespan(true), because that call zeroes
		// the stored gotoForegroundTime.
		long stayForegroundTime = reportMonitorBackground(trigger);
		
		ClientAutoEventDispatcher.onMonitorBackground(mContext, trigger, stayForegroundTime);
		
		recordAliveForegroundTimespan(true);	//记录前台时间

		TianyanLoggingDelegator.setMonitorBackground(true);	//last
	}
	
	private void notifyFrameworkForeground(){
		// Only the status flag and the framework timestamps change here.
		TianyanLoggingDelegator.setFrameworkBackground(false);
		
		long stayBackgroundTime = reportFrameworkForeground();
	}
	
	private void notifyFrameworkBackground(){
		long stayForegroundTime = reportFrameworkBackground();

		TianyanLoggingDelegator.setFrameworkBackground(true);
	}

	//===========================================================//
	private void fillCommonParamsIntoBehavor(Behavor behavor){
		// Adds the shared context to a Behavor: device properties, reboot time, uid/pid, startup
		// bundle and reason, and launch history. Whitelist states are added only in the main or
		// ext process.
		if (behavor == null){
			return;
		}
		
		//设备属性
		String romVersion = LoggerFactory.getDeviceProperty().getRomVersion();
		String manufacturer = LoggerFactory.getDeviceProperty().getManufacturer();
		String phoneBrand = LoggerFactory.getDeviceProperty().getBrandName();
		String displayId = LoggerFactory.getDeviceProperty().getDisplayID();
		String finger = LoggerFactory.getDeviceProperty().getFingerPrint();
		behavor.addExtParam("romVersion", romVersion);
		behavor.addExtParam("manufacturer", manufacturer);
		behavor.addExtParam("phoneBrand", phoneBrand);
		behavor.addExtParam("displayId", displayId);
		behavor.addExtParam("phoneFinger", finger);
		//机器重启
		long rebootTime = MonitorFactory.getTimestampInfo().getDeviceCurrentRebootExactTime();
		behavor.addExtParam("reboot", mDateTimeFormat.format(new Date(rebootTime)));
		//进程Id
		ProcessInfo processInfo = LoggerFactory.getProcessInfo();
		behavor.addExtParam("uid", String.valueOf(processInfo.getUserId()));
		behavor.addExtParam("pid", String.valueOf(processInfo.getProcessId()));
		//启动信息
		Bundle printBundle = LoggerFactory.getProcessInfo().getStartupBundle();
		if (printBundle != null && printBundle.size() > 0){
			// Each bundle entry is written as "sb_" plus its key, and a failure on one entry is
			// swallowed so the rest are still added.
			for (String key : printBundle.keySet()){
				try{
					Object value = printBundle.get(key);
					behavor.addExtParam("sb_" + key, String.valueOf(value));
				}catch(Throwable t){
					//ignore
				}
			}
		}
		Map<String, String> startupReason = LoggerFactory.getProcessInfo().getStartupReason();
		// A map lacking one of these keys passes a null value to addExtParam.
		if (startupReason != null){
			behavor.addExtParam("sr_component", startupReason.get("ComponentName"));
			behavor.addExtParam("sr_action", startupReason.get("ActionName"));
			behavor.addExtParam("sr_record", startupReason.get("RecordType"));
			behavor.addExtParam("sr_toString", startupReason.get("toString"));
		}
		//本进程第一次启动
		launch_firstly:{
			behavor.addExtParam("launch_firstly", String.valueOf(MonitorFactory.getTimestampInfo().isProcessLaunchFirstly()));
		}
		//本进程上次启动
		launch_previous:{
			// Tools processes skip the previous-launch fields. Example: current launch 125000 ms
			// and previous launch 60000 ms on the wall clock give launch_delta from a 65000 ms
			// span.
			if (!LoggerFactory.getProcessInfo().isToolsProcess()){
				long curLaunchTime = MonitorFactory.getTimestampInfo().getProcessCurrentLaunchNaturalTime();
				long preLaunchTime = MonitorFactory.getTimestampInfo().getProcessPreviousLaunchTime();
				String preLaunchTimeStr = mDateTimeFormat.format(new Date(preLaunchTime));
				String preLaunchDeltaStr = LoggingUtil.formatTimespanToHHmmssSSS(curLaunchTime-preLaunchTime);
				behavor.addExtParam("launch_previous", preLaunchTimeStr);
				behavor.addExtParam("launch_delta", preLaunchDeltaStr);
			}
		}
		//主进程或服务进程白名单状态
		super_aliver:{
			// Whitelist statuses are written as their integer codes without interpretation.
			if (LoggerFactory.getProcessInfo().isMainProcess() || LoggerFactory.getProcessInfo().isExtProcess()){
				int autoStartWhite = MonitorFactory.getMonitorContext().autoStartWhitelistStatus();
				int keepAliveWhite = MonitorFactory.getMonitorContext().keepAliveWhitelistStatus();
				int recntLockedWhite = MonitorFactory.getMonitorContext().recentLockedWhitelistStatus();
				behavor.addExtParam("autoStart", String.valueOf(autoStartWhite));
				behavor.addExtParam("keepAlive", String.valueOf(keepAliveWhite));
				behavor.addExtParam("recentLocked", String.valueOf(recntLockedWhite));
			}
		}
	}
	
	private void reportProcessLaunch(){
		// Uses event() with an explicit seed instead of autoEvent(). Processes that are none of
		// main, push, lite or ext get a trace line but no behavior event.
		Behavor behavor = new Behavor();
		//process
		String processAlias = LoggerFactory.getProcessInfo().getProcessAlias();
		behavor.setParam2(processAlias);
		//method
		behavor.setParam3(KEY_PROCESS_LAUNCH);
		//common params
		fillCommonParamsIntoBehavor(behavor);

		StringBuilder builder = new StringBuilder();
		builder.append("reportProcessLaunch: ");
		builder.append("auto_event").append(" @ ");
		builder.append(KEY_PROCESS_LAUNCH).append(", ");
		builder.append("process: ").append(processAlias);
		
		BehavorLogger behavorLogger;
		// Main, push and lite processes share the "auto_event" seed; the ext process uses
		// "extLaunch" with business type "pedometer".
		if (LoggerFactory.getProcessInfo().isMainProcess() || LoggerFactory.getProcessInfo().isPushProcess()||LoggerFactory.getProcessInfo().isLiteProcess()){
			builder.append(", seedID: ").append("auto_event");
			behavor.setSeedID("auto_event");
			behavorLogger = LoggerFactory.getBehavorLogger();
			behavorLogger.event(null, behavor);
		}else if(LoggerFactory.getProcessInfo().isExtProcess()){
			builder.append(", seedID: ").append("extLaunch");
	        builder.append(", bizType: ").append("pedometer");
	        behavor.setSeedID("extLaunch");
	        behavor.setBehaviourPro("pedometer");
	        behavorLogger = LoggerFactory.getBehavorLogger();
	          behavorLogger.event(null, behavor);
		}
		LoggingUtil.fillBufferWithParams(builder, behavor.getExtParams(), null);	
		LoggerFactory.getTraceLogger().info(TAG, builder.toString());
	}
	
	private void reportClientStartup(){
		// Reports the first monitor foreground of this process with the gap since the previous
		// client startup. fromLaunch is startup minus the current process launch time; for
		// example, 1200 ms after launch gives a 1200 ms span.
		Behavor behavor = new Behavor();
		//process
		String processAlias = LoggerFactory.getProcessInfo().getProcessAlias();
		behavor.setParam2(processAlias);
		//method
		behavor.setParam3(KEY_CLIENT_STARTUP);

		long startupTime = MonitorFactory.getTimestampInfo().getClientCurrentStartupTime();
		long startupPreviousTime = MonitorFactory.getTimestampInfo().getClientPreviousStartupTime();
		String preStartupTimeStr = mDateTimeFormat.format(new Date(startupPreviousTime));
		String preStartupDeltaStr = LoggingUtil.formatTimespanToHHmmssSSS(startupTime - startupPreviousTime);
		behavor.addExtParam("startup_previous", preStartupTimeStr);
		behavor.addExtParam("startup_delta", preStartupDeltaStr);
		behavor.addExtParam("fromLaunch", LoggingUtil.formatTimespanToHHmmssSSS(startupTime - MonitorFactory.getTimestampInfo().getProcessCurrentLaunchNaturalTime()));
		//common params
		fillCommonParamsIntoBehavor(behavor);

		//record
		BehavorLogger behavorLogger = LoggerFactory.getBehavorLogger();
		behavorLogger.autoEvent(behavor);
		
		//log output
		StringBuilder builder = new StringBuilder();
		builder.append("reportClientStartup: ");
		builder.append("auto_event").append(" @ ");
		builder.append(KEY_CLIENT_STARTUP).append(", ");
		builder.append("process: ").append(processAlias);
		LoggingUtil.fillBufferWithParams(builder, behavor.getExtParams(), null);	
		LoggerFactory.getTraceLogger().info(TAG, builder.toString());
	}
	
	private long reportMonitorForeground(String trigger){
		// -1 and an empty string are what is logged when a mark is missing.
		long stayTimeUptime = -1;
		String stayTimeUptimeStr = "";
		long stayTimeElasped = -1;
		String stayTimeElaspedStr = "";
		
		// Example: background mark at uptime 50000 and now 62500 gives stayTime 12500. The
		// foreground mark is set only when a background mark exists, so a missing one also leaves
		// the next background report without a start.
		if (mMonitorBackgroundUptime > 0){
			mMonitorForegroundUptime = SystemClock.uptimeMillis();
			stayTimeUptime = mMonitorForegroundUptime - mMonitorBackgroundUptime;
			stayTimeUptimeStr = LoggingUtil.formatTimespanToHHmmssSSS(stayTimeUptime);
			// Zeroing the consumed mark pairs each background start with a single foreground
			// report.
			mMonitorBackgroundUptime = 0;
		}else{
			LoggerFactory.getTraceLogger().error(TAG, "reportMonitorForeground: uptime error");
		}
		
		// The elapsed clock includes deep sleep, so this span can be longer than the uptime span
		// for the same interval.
		if (mMonitorBackgroundElasped > 0){
			mMonitorForegroundElasped = SystemClock.elapsedRealtime();
			stayTimeElasped = mMonitorForegroundElasped - mMonitorBackgroundElasped;
			stayTimeElaspedStr = LoggingUtil.formatTimespanToHHmmssSSS(stayTimeElasped);
			mMonitorBackgroundElasped = 0;
		}else{
			LoggerFactory.getTraceLogger().error(TAG, "reportMonitorForeground: elasped error");
		}

		Behavor behavor = new Behavor();
		//process
		String processAlias = LoggerFactory.getProcessInfo().getProcessAlias();
		behavor.setParam2(processAlias);
		//method
		behavor.setParam3(KEY_ACTIVITY_RESUME);
		//stayTime
		behavor.addExtParam(VALUE_STAYTIME_UPTIME, String.valueOf(stayTimeUptime));
		behavor.addExtParam(VALUE_STAYTIME_ELAPSED, String.valueOf(stayTimeElasped));
		//stayTime string
		behavor.addExtParam(VALUE_STAYTIME_UPTIME_S, stayTimeUptimeStr);
		behavor.addExtParam(VALUE_STAYTIME_ELAPSED_S, stayTimeElaspedStr);
		//trigger
		behavor.addExtParam(EVENT_TRIGGER_KEY, trigger);
		//resume_firstly
		behavor.addExtParam("resume_firstly", String.valueOf(mIsClientStartupFirstly));
		//common params
		fillCommonParamsIntoBehavor(behavor);
		

		//record
		BehavorLogger behavorLogger = LoggerFactory.getBehavorLogger();
		behavorLogger.autoEvent(behavor);
		
		
		//log output
		StringBuilder builder = new StringBuilder();
		builder.append("reportMonitorForeground: ");
		builder.append("auto_event").append(" @ ");
		builder.append(KEY_ACTIVITY_RESUME).append(", ");
		builder.append("process: ").append(processAlias);
		LoggingUtil.fillBufferWithParams(builder, behavor.getExtParams(), null);	
		LoggerFactory.getTraceLogger().info(TAG, builder.toString());
		
		// The uptime-based span is returned for the dispatcher; the elapsed span only reaches the
		// log.
		return stayTimeUptime;
	}
	
	private long reportMonitorBackground(String trigger){
		// Mirror of reportMonitorForeground: it consumes the foreground marks, sets new background
		// marks and logs "leavehint" without the common parameters.
		long stayTimeUptime = -1;
		String stayTimeUptimeStr = "";
		long stayTimeElasped = -1;
		String stayTimeElaspedStr = "";
		
		// Example: foreground mark at uptime 62500 and now 92500 gives a foreground stay of 30000
		// ms.
		if (mMonitorForegroundUptime > 0){
			mMonitorBackgroundUptime = SystemClock.uptimeMillis();
			stayTimeUptime = mMonitorBackgroundUptime - mMonitorForegroundUptime;
			stayTimeUptimeStr = LoggingUtil.formatTimespanToHHmmssSSS(stayTimeUptime);
			mMonitorForegroundUptime = 0;
		}else{
			LoggerFactory.getTraceLogger().error(TAG, "reportMonitorBackground: uptime error");
		}
		
		if (mMonitorForegroundElasped > 0){
			mMonitorBackgroundElasped = SystemClock.elapsedRealtime();
			stayTimeElasped = mMonitorBackgroundElasped - mMonitorForegroundElasped;
			stayTimeElaspedStr = LoggingUtil.formatTimespanToHHmmssSSS(stayTimeElasped);
			mMonitorForegroundElasped = 0;
		}else{
			LoggerFactory.getTraceLogger().error(TAG, "reportMonitorBackground: elasped error");
		}

		Behavor behavor = new Behavor();
		//process
		String processAlias = LoggerFactory.getProcessInfo().getProcessAlias();
		behavor.setParam2(processAlias);
		//method
		behavor.setParam3(KEY_USER_LEAVEHINT);
		//stayTime
		behavor.addExtParam(VALUE_STAYTIME_UPTIME, String.valueOf(stayTimeUptime));
		behavor.addExtParam(VALUE_STAYTIME_ELAPSED, String.valueOf(stayTimeElasped));
		//stayTime string
		behavor.addExtParam(VALUE_STAYTIME_UPTIME_S, stayTimeUptimeStr);
		behavor.addExtParam(VALUE_STAYTIME_ELAPSED_S, stayTimeElaspedStr);
		//trigger
		behavor.addExtParam(EVENT_TRIGGER_KEY, trigger);

		//record
		BehavorLogger behavorLogger = LoggerFactory.getBehavorLogger();
		behavorLogger.autoEvent(behavor);
		
		//log output
		StringBuilder builder = new StringBuilder();
		builder.append("reportMonitorBackground: ");
		builder.append("auto_event").append(" @ ");
		builder.append(KEY_USER_LEAVEHINT).append(", ");
		builder.append("process: ").append(processAlias);
		LoggingUtil.fillBufferWithParams(builder, behavor.getExtParams(), null);	
		LoggerFactory.getTraceLogger().info(TAG, builder.toString());
		
		return stayTimeUptime;
	}
	
	private long reportFrameworkForeground(){
		// Same pairing as the monitor reports, but the spans are only computed and returned, not
		// logged.
		long stayTimeUptime = -1;
		long stayTimeElasped = -1;

		if (mFrameworkBackgroundUptime > 0){
			mFrameworkForegroundUptime = SystemClock.uptimeMillis();
			stayTimeUptime = mFrameworkForegroundUptime - mFrameworkBackgroundUptime;
			mFrameworkBackgroundUptime = 0;
		}else{
			LoggerFactory.getTraceLogger().error(TAG, "reportFrameworkForeground: uptime error");
		}
		
		if (mFrameworkBackgroundElasped > 0){
			mFrameworkForegroundElasped = SystemClock.elapsedRealtime();
			stayTimeElasped = mFrameworkForegroundElasped - mFrameworkBackgroundElasped;
			mFrameworkBackgroundElasped = 0;
		}else{
			LoggerFactory.getTraceLogger().error(TAG, "reportFrameworkForeground: elasped error");
		}

		return stayTimeUptime;
	}
	
	private long reportFrameworkBackground(){
		// Sets the framework background marks that the next reportFrameworkForeground consumes.
		long stayTimeUptime = -1;
		long stayTimeElasped = -1;

		if (mFrameworkForegroundUptime > 0){
			mFrameworkBackgroundUptime = SystemClock.uptimeMillis();
			stayTimeUptime = mFrameworkBackgroundUptime - mFrameworkForegroundUptime;
			mFrameworkForegroundUptime = 0;
		}else{
			LoggerFactory.getTraceLogger().error(TAG, "reportFrameworkBackground: uptime error");
		}
		
		if (mFrameworkForegroundElasped > 0){
			mFrameworkBackgroundElasped = SystemClock.elapsedRealtime();
			stayTimeElasped = mFrameworkBackgroundElasped - mFrameworkForegroundElasped;
			mFrameworkForegroundElasped = 0;
		}else{
			LoggerFactory.getTraceLogger().error(TAG, "reportFrameworkBackground: elasped error");
		}

		return stayTimeUptime;
	}
	
	private void cleanMarkOfMonitorForegroundTime() {

		// The commit is skipped when the stored mark is already zero.
		long gotoForeGroundTime = MonitorSPCache.getInstance().getLong("gotoForegroundTime", 0L);
		if(gotoForeGroundTime == 0){
			return;
		}

		MonitorSPCache.getInstance().putLongCommit("gotoForegroundTime", 0L);
	}

	private static final String KEY_FOREGROUND_TIMESPAN = "onForegroundTimespan";
	private static final String KEY_FOREGROUND_TIME = "gotoForegroundTime";

	public void recordAliveForegroundTimespan(boolean leavehint){
		// Adds the wall-clock time since gotoForegroundTime to onForegroundTimespan. Example: old
		// span 30000, mark 1000000, now 1045000 gives 75000. With leavehint the mark is zeroed to
		// close the interval; otherwise it moves to now so the next call counts only new time.
		if(leavehint || isMainProcessForeground()){

			long gotoForeGroundTime = MonitorSPCache.getInstance().getLong(KEY_FOREGROUND_TIME, 0L);
			// No stored mark means no open foreground interval, so nothing is added.
			if(gotoForeGroundTime == 0){
				return;
			}

			long timespanSinceForeground = 0;
			long oldTimespan = MonitorSPCache.getInstance().getLong(KEY_FOREGROUND_TIMESPAN, 0L);
			// Wall-clock time, so a change to the system clock during an interval changes the
			// added amount.
			long now = System.currentTimeMillis();
			timespanSinceForeground = oldTimespan + (now - gotoForeGroundTime);
			if(!leavehint){
				gotoForeGroundTime=now;
			}else{
				gotoForeGroundTime=0L;
			}

			SharedPreferences.Editor editor = MonitorSPCache.getInstance().getEditor();
			editor.putLong(KEY_FOREGROUND_TIMESPAN, timespanSinceForeground);
			editor.putLong(KEY_FOREGROUND_TIME, gotoForeGroundTime);
			String currentThread = Thread.currentThread().getName();
			// On the thread named main, apply() writes to disk asynchronously; other threads use
			// commit(), which writes synchronously before returning.
			if ("main".equalsIgnoreCase(currentThread)){
				editor.apply();
			}else{
				editor.commit();
			}
		}

	}

	private void recordMonitorForegroundTimestamp() {
		// Stored as wall-clock time so that another process reading MonitorSPCache can use it; the
		// main-thread check picks apply or commit as in recordAliveForegroundTimespan.
		String currentThread = Thread.currentThread().getName();
		long now = System.currentTimeMillis();
		if ("main".equalsIgnoreCase(currentThread)){
			MonitorSPCache.getInstance().putLongApply(KEY_FOREGROUND_TIME, now);
		}else{
			MonitorSPCache.getInstance().putLongCommit(KEY_FOREGROUND_TIME, now);
		}
	}

	public boolean isMainProcessForeground() {
		// The main process trusts its own monitor status. Other processes infer foreground from
		// the stored mark and clear it when the main process no longer exists, so a stale mark is
		// not reused.
		boolean isMainProcess = LoggerFactory.getProcessInfo().isMainProcess();
		if (isMainProcess){
			if (TianyanLoggingStatus.isMonitorBackground()){
				return false;
			}
		}else{
			long gotoForeGroundTime = MonitorSPCache.getInstance().getLong(KEY_FOREGROUND_TIME, 0L);
			if(gotoForeGroundTime == 0){
				return false;
			}

			if(!LoggerFactory.getProcessInfo().isMainProcessExist()){
				MonitorSPCache.getInstance().putLongCommit(KEY_FOREGROUND_TIME, 0L);
				return false;
			}
		}
		return true;
	}
}
