/*
 * Takes battery and dataflow samples, adds app, business and cache-header params to them, writes
 * one trace line per sample and decides per type and foreground/background state whether to report
 * each to the monitor logger. Each dataflow sample that is not a statistics type also becomes a
 * TrafficRecord, buffered under mTrafficRecordLock and handed to the monitor service by intent
 * once enough records, a large transfer or background state calls for it. Separately,
 * isTraficConsumeAccept decides whether a request may proceed, using remote config re-read at most
 * every 15 minutes plus per-host and per-url entries in the "trafficDegrade" preferences.
 * createInstance must run before getInstance.
 */
package com.alipay.mobile.logmonitor.analysis;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.BatteryID;
import com.alipay.mobile.common.logging.api.monitor.BatteryModel;
import com.alipay.mobile.common.logging.api.monitor.DataflowID;
import com.alipay.mobile.common.logging.api.monitor.DataflowModel;
import com.alipay.mobile.common.logging.util.LoggingUtil;
import com.alipay.mobile.common.logging.util.NetUtil;
import com.alipay.mobile.logmonitor.analysis.traffic.OriginalMediaMonitor;
import com.alipay.mobile.logmonitor.analysis.traffic.TrafficRecord;
import com.alipay.mobile.monitor.analysis.power.TrafficConsumeInfo;
import com.alipay.mobile.monitor.util.MonitorUtils;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;

/**
 * 流量、功耗日志处理器, 用于对TIANYAN功耗采样、流量采样模块提供的能力
 * 做扩展、增强或改造.
 */
public class TrafficPowerHandler {
    private static final String TAG = "TrafficPowerHandler";

    /**
     * Compared against the degrade-enable config value and against the isPrintReqURL ext param.
     */
    public static final String VALUE_TRUE = "true";
    public static final String VALUE_FALSE = "false";

    /**
     * Hosts given to push, sync and nbnet models that arrive without one; isTraficConsumeAccept
     * looks up the same strings, so a "trafficDegrade" preferences entry keyed by one of them
     * applies to that whole channel.
     */
    private static final String MOCK_HOST_PUSH = "__host_push__";
    private static final String MOCK_HOST_SYNC = "__host_sync__";
    private static final String MOCK_HOST_NBNET = "__host_nbnet__";

	/**
	 * Written over model.url when the app's ext params set isPrintReqURL to "false", so the real
	 * request URL reaches neither the trace line nor the record key.
	 */
	private static final String TRANS_URL_INSTEAD = "http://www.donotshow.me/instead";
    private static final String PARAM_APP_ID = "current_appid";
    private static final String PARAM_BIZ_ID = "mm_biztype";
    private static final String PARAM_FILE_ID = "nb_fileid";
    private static final String PARAM_UPLOAD = "nb_upload";
    
    /**
     * Event name and sub-types for the refusal report sent by warningTraficDegradOrException.
     */
    private static final String MTBIZ_TRAFIC_DEGRADE = "mtbiz_trafic_degrade";
    private static final String MTBIZ_TD_BY_HOST = "degrade_by_host";
    private static final String MTBIZ_TD_BY_URL = "degrade_by_url";
    private static final String MTBIZ_TD_EXCEPTION = "occur_exception";
    /**
     * Prefix of the per-process preferences file that holds the day number and count used to limit
     * refusal reports.
     */
    private static final String SP_TRAFIC_DEGRADE_WARNING = "trafficDegradeWarning_";
    private static final String SPKEY_TDW_DAYS = "mtbiz_days";
    private static final String SPKEY_TDW_COUNT = "mtbiz_count";

	private static final String TRANS_IS_PRINT_URL = "isPrintReqURL"; // 应用是否允许打印请求URL，默认打印
	/**
	 * Param removed from nbnet models before they are logged or reported.
	 */
	private static final String TRANS_NBNKEY_TRACEID = "NBN_KEY_TRACE_ID";
	
    /**
     * Buffered record count that forces a flush: the 15th record added triggers it.
     */
    private static final int TRAFFIC_RECORD_MAX_COUNT = 15;

	/**
	 * 16 * 1024 = 16384 bytes; in the foreground on WIFI, a generic dataflow sample is reported
	 * only if request plus response reaches this.
	 */
	private static final long TRAFFIC_FG_REPORT_MAXSIZE = 16 * 1024;
    /**
     * 50 * 1024 = 51200 bytes; one record whose request plus response exceeds this flushes the
     * buffer at once.
     */
    private static final long CHUNK_SIZE_THRESHOLD = 50 * 1024;
    
    private static final long ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1);
    /**
     * Minimum gap between two config reads in tryToCheckConfigs.
     */
    private static final long CHECK_CONFIG_DELTA_TIME = TimeUnit.MINUTES.toMillis(15);
    
    /**
     * Remote config keys: the *_URL_n values must equal the URL exactly, the *_SWURL_n values are
     * matched as URL prefixes.
     */
    private static final String KEY_TRAFIC_DEGRADE_ENABLE = "monitor_TraficDegradeEnable";
    private static final String KEY_TRAFIC_DEGRADE_URL_1 = "monitor_TraficDegradeUrl_1";
	private static final String KEY_TRAFIC_DEGRADE_URL_2 = "monitor_TraficDegradeUrl_2";
	private static final String KEY_TRAFIC_DEGRADE_URL_3 = "monitor_TraficDegradeUrl_3";
	private static final String KEY_TRAFIC_DEGRADE_SWURL_1 = "monitor_TraficDegradeSwUrl_1";
	private static final String KEY_TRAFIC_DEGRADE_SWURL_2 = "monitor_TraficDegradeSwUrl_2";
	private static final String KEY_TRAFIC_IGNORE_URL_1 = "monitor_TraficIgnoreUrl_1";
	private static final String KEY_TRAFIC_IGNORE_URL_2 = "monitor_TraficIgnoreUrl_2";
	private static final String KEY_TRAFIC_IGNORE_URL_3 = "monitor_TraficIgnoreUrl_3";
	private static final String KEY_TRAFIC_IGNORE_SWURL_1 = "monitor_TraficIgnoreSwUrl_1";
	private static final String KEY_TRAFIC_IGNORE_SWURL_2 = "monitor_TraficIgnoreSwUrl_2";

    /**
     * Set once by createInstance; getInstance throws until that has happened.
     */
    private static TrafficPowerHandler INSTANCE = null;
    
    private Context mContext;
    /**
     * Records waiting to be sent to the monitor service; every read or change happens while
     * holding mTrafficRecordLock.
     */
    private ArrayList<TrafficRecord> mTrafficRecordList;
    private Object mTrafficRecordLock;

    /**
     * Starts at construction time, so the first config read happens at least 15 minutes after
     * creation; until then mTraficDegradeEnable stays false and every request is accepted.
     */
    private long mCheckConfigTime;
    private boolean mTraficDegradeEnable;
    /**
     * Empty when not configured; an empty exact value never matches because empty URLs are refused
     * earlier, and empty prefix values are skipped explicitly since every string starts with "".
     */
    private String mTraficDegradeUrl_1 = "";
    private String mTraficDegradeUrl_2 = "";
    private String mTraficDegradeUrl_3 = "";
    private String mTraficDegradeSwUrl_1 = "";
    private String mTraficDegradeSwUrl_2 = "";
    private String mTraficIgnoreUrl_1 = "";
    private String mTraficIgnoreUrl_2 = "";
    private String mTraficIgnoreUrl_3 = "";
    private String mTraficIgnoreSwUrl_1 = "";
    private String mTraficIgnoreSwUrl_2 = "";
    
    private TrafficPowerHandler(Context context) {
        mContext = context;
        mTrafficRecordList = new ArrayList<>();
        mTrafficRecordLock = new Object();
        mCheckConfigTime = System.currentTimeMillis();
        mTraficDegradeEnable = false;
    }
    
    /**
     * Later calls ignore their context argument and return the first instance.
     */
    public static synchronized TrafficPowerHandler createInstance(Context context) {
        if(INSTANCE == null) {
            INSTANCE = new TrafficPowerHandler(context);
        }
        
        return INSTANCE;
    }
    
    public static TrafficPowerHandler getInstance() {
        if(INSTANCE == null)
            throw new IllegalStateException("need createInstance befor use");
            
        return INSTANCE;
    }
    
    /**
     * Sets the upload size for the "dataflow" and "battery" log categories to 100.
     */
    public void onProcessLaunch() {
        LoggerFactory.getMonitorLogger().setUploadSize("dataflow", 100);
        LoggerFactory.getMonitorLogger().setUploadSize("battery", 100);
    }

    /**
     * Runs the three steps in order: the pre step decides whether a trace line is written and adds
     * the appID param, which then appears in both the trace line and the report. Any Throwable is
     * logged here, so callers never see one.
     */
    public void notePowerConsume(BatteryModel model) {
        try {
            boolean isLogPrinted = preHandleBatteryModel(model);
            notePowerConsumeCore(model, isLogPrinted);
            postHandleBatteryModel(model);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "notePowerConsume", e);
        }
    }
    
    /**
     * Returns false for STATISTIC, SAMPLE_STATS and SEND_BROADCAST, which then get no trace line;
     * the appID param is added for every type.
     */
    private boolean preHandleBatteryModel(BatteryModel model) {
        boolean logWillPrinted = true;
        if(model.type == BatteryID.STATISTIC
            || model.type == BatteryID.SAMPLE_STATS
            || model.type == BatteryID.SEND_BROADCAST) {
            logWillPrinted = false;
        }
        
        String appID = LoggerFactory.getLogContext().getStorageParam("appID");
        if(!TextUtils.isEmpty(appID)){
            model.putParam(PARAM_APP_ID, appID);
        }

        return logWillPrinted;
    }

    private void notePowerConsumeCore(BatteryModel model, boolean isLogPrinted) {
        if(!isLogPrinted) {
            return;
        }
        
        // Builds one line such as "notePowerConsume, <bg status>, <type>, time=…, power=…,
        // bundle=…, diagnose=…, <k=v params>".
        String bgStatus = MonitorUtils.getBackgroundStatus("1", "0", ", ");
        String params = MonitorUtils.serializeMap(model.params, ", ", "=");
        String type = String.valueOf(model.type);
        long time = model.time;
        long power = model.power;
        String bundle = model.bundle;
        String diagnose = model.diagnose;

        StringBuilder sb = new StringBuilder();
        sb.append("notePowerConsume, ").append(bgStatus).append(", ").append(type);
        sb.append(", time=").append(time).append(", power=").append(power);
        sb.append(", bundle=").append(bundle).append(", diagnose=").append(diagnose);
        sb.append(", ").append(params);
        LoggerFactory.getTraceLogger().info(TAG, sb.toString());
    }
    
    /**
     * LOCATION is always reported in strict background; in the foreground it is skipped only when
     * mode is "once" and gpsEnable is "F", e.g. once/T is reported. SEND_BROADCAST is never
     * reported and every other type always is.
     */
    private void postHandleBatteryModel(BatteryModel model) {
        boolean shouldReport = false;

        if(model.type == BatteryID.LOCATION) {
            if(!TianyanLoggingStatus.isStrictBackground()) {
                String mode = model.getParam("mode");
                String gpsEnable = model.getParam("gpsEnable");

                if(!"once".equals(mode) || !"F".equals(gpsEnable)) {
                    shouldReport = true;
                }
            } else {
                shouldReport = true;
            }
        } else if(model.type != BatteryID.SEND_BROADCAST) {
            shouldReport = true;
        }
        
        if(shouldReport) {
            model.report();
        }
    }
    
    /**
     * A sync sample whose diagnose lists several comma-separated hosts is split into one mirror
     * per host, each with diagnose set to that host and its sizes divided by the host count, e.g.
     * "a,b,c" with reqSize 300 gives three samples of 100. A diagnose with no comma goes through
     * the normal path unchanged.
     */
    public void noteTraficConsume(DataflowModel model) {
        try {
            if(model.type == DataflowID.AMNET_SYNC && !TextUtils.isEmpty(model.diagnose)) {
                String[] hosts = model.diagnose.split(",");
                if(hosts.length > 1) {
                    for(String host : hosts) {
                        DataflowModel model_sub = model.cloneMirror();
                        model_sub.diagnose = host;
                        model_sub.reqSize /= hosts.length;
                        model_sub.respSize /= hosts.length;
                        
                        TrafficRecord record = preHandleDataflowModel(model_sub);
                        noteTraficConsumeCore(model_sub, record);
                        postHandleDataflowModel(model_sub);
                    }
                    
                    // Stops the undivided original from being recorded and reported a second time.
                    return;
                }
            }
            
            TrafficRecord record = preHandleDataflowModel(model);
            noteTraficConsumeCore(model, record);
            postHandleDataflowModel(model);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "noteTraficConsume", e);
        }
    }

    /**
     * Adjusts the model in place and returns the record to buffer, or null for statistics types.
     */
    private TrafficRecord preHandleDataflowModel(DataflowModel model) {
		if(model.extParams != null && model.extParams.containsKey(TRANS_IS_PRINT_URL)
				&& VALUE_FALSE.equals(model.extParams.get(TRANS_IS_PRINT_URL))) {
			model.url = TRANS_URL_INSTEAD;
		}

        boolean recordSummary = true;
        // The record key defaults to the URL; push and sync use "<type description>_<diagnose>"
        // instead, so records from those channels group by diagnose rather than by URL.
        String dataKey = model.url;
        
        // These types yield no record, which makes noteTraficConsumeCore skip the trace line, the
        // buffer and the media monitor for them.
        if(model.type == DataflowID.STATISTIC
            || model.type == DataflowID.SAMPLE_STATS
            || model.type == DataflowID.HTTPCLIENT_MDAP) {            
            recordSummary = false;            
        } else if(model.type == DataflowID.AMNET_PUSH) {
            if(model.host == null)
                model.host = MOCK_HOST_PUSH;
            dataKey = DataflowID.AMNET_PUSH.getDes() + "_" + model.diagnose;
        } else if(model.type == DataflowID.AMNET_SYNC) {
            if(model.host == null)
                model.host = MOCK_HOST_SYNC;
            dataKey = DataflowID.AMNET_SYNC.getDes() + "_" + model.diagnose;
        } else if(model.type == DataflowID.HTTPCLIENT_NBNET) {
            if(model.host == null)
                model.host = MOCK_HOST_NBNET;
			model.removeParam(TRANS_NBNKEY_TRACEID);
        }
        
		// Any type still without a host takes it from the URL; if parsing fails, the error is
		// logged and the host stays empty.
		if(TextUtils.isEmpty(model.host)) {
			try {
				model.host = new URL(model.url).getHost();
			} catch (Throwable e) {
				LoggerFactory.getTraceLogger().error(TAG, "preHandleDataflowModel, url: " + model.url + ", " + e);
			}
		}

        // Only caching-related response headers are kept, as params named after the header.
        if(model.respHeaders != null) {
	        for (Header header : model.respHeaders) {
	            if(header != null) {
    	            String headerName = header.getName();
	                String headerValue = header.getValue();
	                if("Content-Type".equals(headerName) || "Cache-Control".equals(headerName)
	                    || "Expires".equals(headerName) || "Last-Modified".equals(headerName)
	                    || "ETag".equals(headerName)) {
	                    model.putParam(headerName, headerValue);
	                }
	            }
	        }
        }

        if(model.reqHeaders != null) {
	        for (Header header : model.reqHeaders) {
	            if(header != null) {
	                String headerName = header.getName();
	                String headerValue = header.getValue();
	                if("If-Modified-Since".equals(headerName) || "If-None-Match".equals(headerName)) {
	                    model.putParam(headerName, headerValue);
	                }
	            }
	        }
        }

        String appID = LoggerFactory.getLogContext().getStorageParam("appID");
        if(!TextUtils.isEmpty(appID)){
            model.putParam(PARAM_APP_ID, appID);
        }
        
        if(!TextUtils.isEmpty(model.bizId)) {
            model.putParam(PARAM_BIZ_ID, model.bizId);
        }
        
        if(!TextUtils.isEmpty(model.fileId)) {
            model.putParam(PARAM_FILE_ID, model.fileId);
        }
        
        // Added only for uploads, as the string "true".
        if(model.isUpload) {
        	model.putParam(PARAM_UPLOAD, String.valueOf(model.isUpload));
        }
        
        if(recordSummary) {
            return TrafficRecord.obtain(dataKey, model.host, model.reqSize, model.respSize);
        }

        return null;
    }

    /**
     * With a null record this does nothing, so statistics samples are neither traced nor buffered.
     */
    private void noteTraficConsumeCore(DataflowModel model, TrafficRecord record) {
        if(record == null) {
            return;
        }
        
        String bgStatus = MonitorUtils.getBackgroundStatus("1", "0", ", ");
        String netType = NetUtil.getNetworkTypeOptimized(mContext);
        String params = MonitorUtils.serializeMap(model.params, ", ", "=");
        String paramsExt = MonitorUtils.serializeMap(model.extParams, ", ", "=");
        String recordContent = String.valueOf(record);
        String type = String.valueOf(model.type);
        String bundle = model.bundle;
        String diagnose = model.diagnose;
        boolean isUpload = model.isUpload;
        String fileId = model.fileId;
        String bizId = model.bizId;
        
        StringBuilder sb = new StringBuilder();
        sb.append("noteTraficConsume, ").append(bgStatus).append(", ").append(netType);
        sb.append(", ").append(recordContent).append(", ").append(type);
        sb.append(", bundle=").append(bundle).append(", diagnose=").append(diagnose);
        sb.append(", isUpload=").append(isUpload);
        sb.append(", fileId=").append(fileId);
        sb.append(", bizId=").append(bizId);
        sb.append(", ").append(params);
        sb.append(", ").append(paramsExt);
        LoggerFactory.getTraceLogger().info(TAG, sb.toString());
        
        // flushTraficConsume takes the same lock again, which Java allows for the thread already
        // holding it. E.g. with 14 records buffered in the foreground, a 1 KB record makes 15 and
        // flushes, and so does a lone 60 KB record.
        synchronized (mTrafficRecordLock) {
            mTrafficRecordList.add(record);
            
            if(TianyanLoggingStatus.isMonitorBackground()
                || mTrafficRecordList.size() >= TRAFFIC_RECORD_MAX_COUNT
                || (record.reqSize + record.respSize) > CHUNK_SIZE_THRESHOLD) {
                flushTraficConsume();
            }
        }
        
        // Called outside the lock, only for samples that produced a record.
        OriginalMediaMonitor.getInstance().noteTraficConsume(model);
    }
    
    /**
     * HTTPCLIENT_MDAP is never reported. MDAP_LOG is reported in strict background or off WIFI.
     * Push and sync are reported only in strict background and not for the listed chat diagnoses.
     * Any other type is reported in strict background, off WIFI, or when request plus response
     * reaches 16384 bytes, e.g. 10 KB on foreground WIFI is skipped and 20 KB is reported.
     */
    private void postHandleDataflowModel(DataflowModel model) {
        boolean shouldReport = false;
        
        if (model.type == DataflowID.HTTPCLIENT_MDAP) {
			// do nothing.
		} else if(model.type == DataflowID.MDAP_LOG) {
            shouldReport = TianyanLoggingStatus.isStrictBackground()
                || !"WIFI".equals(NetUtil.getNetworkTypeOptimized(mContext));
        } else if(model.type == DataflowID.AMNET_PUSH) {
            shouldReport = TianyanLoggingStatus.isStrictBackground()
                && !"chat".equalsIgnoreCase(model.diagnose);
        } else if(model.type == DataflowID.AMNET_SYNC) {
            shouldReport = TianyanLoggingStatus.isStrictBackground()
                && !"UCHAT".equalsIgnoreCase(model.diagnose)
                && !"UCHAT-G".equalsIgnoreCase(model.diagnose);
        } else {
            shouldReport = TianyanLoggingStatus.isStrictBackground()
                || !"WIFI".equals(NetUtil.getNetworkTypeOptimized(mContext))
                || (model.reqSize + model.respSize) >= TRAFFIC_FG_REPORT_MAXSIZE;
        }
        
        if(shouldReport) {
            model.report();
        }
    }

    /**
     * Push, sync and nbnet requests are checked under their fixed host so a per-channel
     * preferences entry can refuse them; other types derive the host from the URL.
     */
    public boolean isTraficConsumeAccept(DataflowID type, String url) {
        String mockHost;
        if (type == DataflowID.HTTPCLIENT_NBNET) {
			mockHost = MOCK_HOST_NBNET;
		} else if (type == DataflowID.AMNET_PUSH) {
			mockHost = MOCK_HOST_PUSH;
		} else if (type == DataflowID.AMNET_SYNC) {
			mockHost = MOCK_HOST_SYNC;
		} else {
			return isTraficConsumeAccept(url);
		}
        
        return isTraficConsumeAcceptCore(mockHost, url);
    }

	public boolean isTraficConsumeAccept(String url) {
		return isTraficConsumeAcceptCore("", url);
	}

	/**
	 * Checks run in order, and the first match decides: degrade disabled means accept; an empty
	 * URL is refused; an ignore-list match is accepted; a degrade-list match in strict background
	 * is refused; a host entry, then a URL entry, in "trafficDegrade" refuses; anything else is
	 * accepted. A Throwable is logged, reported, and still ends in acceptance.
	 */
	private boolean isTraficConsumeAcceptCore(String host, String url) {
        try {
            tryToCheckConfigs();
            
            if(!mTraficDegradeEnable) {
                return true;
            }
            
            if(TextUtils.isEmpty(url)) {
                return false;
            }
            
            if(url.equals(mTraficIgnoreUrl_1) || url.equals(mTraficIgnoreUrl_2)
                || url.equals(mTraficIgnoreUrl_3)
                || (!TextUtils.isEmpty(mTraficIgnoreSwUrl_1) && url.startsWith(mTraficIgnoreSwUrl_1))
                || (!TextUtils.isEmpty(mTraficIgnoreSwUrl_2) && url.startsWith(mTraficIgnoreSwUrl_2))) {
                LoggerFactory.getTraceLogger().warn(TAG, "ignore TraficConsumeAccept, config: " + url);
                return true;
            }
            
            // The configured degrade lists refuse only in strict background; in the foreground
            // these URLs go on to the preferences checks.
            if(TianyanLoggingStatus.isStrictBackground()
                && (url.equals(mTraficDegradeUrl_1) || url.equals(mTraficDegradeUrl_2)
                || url.equals(mTraficDegradeUrl_3)
                || (!TextUtils.isEmpty(mTraficDegradeSwUrl_1) && url.startsWith(mTraficDegradeSwUrl_1))
                || (!TextUtils.isEmpty(mTraficDegradeSwUrl_2) && url.startsWith(mTraficDegradeSwUrl_2)))) {
                LoggerFactory.getTraceLogger().warn(TAG, "refuse TraficConsumeAccept, config: " + url);
                return false;
            }
            
            if(TextUtils.isEmpty(host)) {
				try {
					host = new URL(url).getHost();
				} catch (Throwable e) {
					LoggerFactory.getTraceLogger().error(TAG, "TraficConsumeAccept"
							+ ", url: " + url + ", " + e);
				}
			}
            
            // Opened in multi-process mode so the file is reloaded when another process has
            // changed it.
            SharedPreferences trafficDegradeSp = mContext.getSharedPreferences(
            		"trafficDegrade", Context.MODE_MULTI_PROCESS);
			if(!TextUtils.isEmpty(host)) {
				String config = trafficDegradeSp.getString(host, null);
				// The stored value refuses only if it contains "host" (or "url" for the URL entry
				// below), so an entry under the host key containing only "url" does not refuse by
				// host.
				if (config != null && config.contains("host")) {
					LoggerFactory.getTraceLogger().warn(TAG, "refuse TraficConsumeAccept"
							+ ", host: " + host + ", degrade: " + config);
					warningTraficDegradOrException(MTBIZ_TD_BY_HOST, host, config);
					return false;
				}
            }
    		
    		String config = trafficDegradeSp.getString(url, null);
			if (config != null && config.contains("url")) {
				LoggerFactory.getTraceLogger().warn(TAG, "refuse TraficConsumeAccept"
						+ ", url: " + url + ", degrade: " + config);
				warningTraficDegradOrException(MTBIZ_TD_BY_URL, url, config);
				return false;
			}
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "TraficConsumeAccept", e);
            try {
                warningTraficDegradOrException(MTBIZ_TD_EXCEPTION, e.toString(), LoggingUtil.throwableToString(e));
            } catch (Throwable ignore) {}
        }

        return true;
    }

	/**
	 * Reports a refusal or exception at most once per day per process alias. today is whole days
	 * since the epoch, e.g. 1.5 days of millis gives 1. The first call of a new day stores count 1
	 * and reports; later calls that day see count 1 and return.
	 */
	private void warningTraficDegradOrException(String extra, String key, String msg) {
        try {
            String spFileName = SP_TRAFIC_DEGRADE_WARNING + LoggerFactory.getProcessInfo().getProcessAlias();
            SharedPreferences trafficDegradeWarningSp = mContext.getSharedPreferences(
                    spFileName, Context.MODE_PRIVATE);
            
            long days = trafficDegradeWarningSp.getLong(SPKEY_TDW_DAYS, 0);
            long today = System.currentTimeMillis() / ONE_DAY_MILLIS;
            
            if(days != today) {
                trafficDegradeWarningSp.edit()
                    .putLong(SPKEY_TDW_DAYS, today)
                    .putLong(SPKEY_TDW_COUNT, 1L)
                    .commit();
            } else {
                long count = trafficDegradeWarningSp.getLong(SPKEY_TDW_COUNT, 0);
                if (count >= 1) {
                    LoggerFactory.getTraceLogger().warn(TAG, "warningTraficDegradOrException, refused by count " + count);
                    return;
                }
                // a negative stored count is treated as zero
                trafficDegradeWarningSp.edit().putLong(SPKEY_TDW_COUNT, Math.max(count, 0) + 1).commit();
            }

            LoggerFactory.getTraceLogger().warn(TAG, "warningTraficDegradOrException"
                    + ", permitted by count " + 1 + " and reason " + key);
            // No detail map is sent when msg is empty.
            Map<String, String> warningMap = TextUtils.isEmpty(msg)? null : new HashMap<String, String>();
            if(warningMap != null) {
                warningMap.put("detail", msg);
            }
            LoggerFactory.getMonitorLogger().mtBizReport(MTBIZ_TRAFIC_DEGRADE, extra, key, warningMap);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "warningTraficDegradOrException", e);
        }
    }

    /**
     * abs() also lets a clock moved back by 15 minutes or more trigger a read. Missing keys come
     * back as "", which leaves lists empty, and degrade is enabled only when the value is exactly
     * "true".
     */
    private void tryToCheckConfigs() {
        long curTime = System.currentTimeMillis();
        if(Math.abs(curTime - mCheckConfigTime) < CHECK_CONFIG_DELTA_TIME) {
            return;
        }
        
        mCheckConfigTime = curTime;
        
        mTraficDegradeEnable = VALUE_TRUE.equals(TianyanLoggingStatus.getConfigValueByKey(KEY_TRAFIC_DEGRADE_ENABLE, ""));
        mTraficDegradeUrl_1 = TianyanLoggingStatus.getConfigValueByKey(KEY_TRAFIC_DEGRADE_URL_1, "");
        mTraficDegradeUrl_2 = TianyanLoggingStatus.getConfigValueByKey(KEY_TRAFIC_DEGRADE_URL_2, "");
        mTraficDegradeUrl_3 = TianyanLoggingStatus.getConfigValueByKey(KEY_TRAFIC_DEGRADE_URL_3, "");
        mTraficDegradeSwUrl_1 = TianyanLoggingStatus.getConfigValueByKey(KEY_TRAFIC_DEGRADE_SWURL_1, "");
        mTraficDegradeSwUrl_2 = TianyanLoggingStatus.getConfigValueByKey(KEY_TRAFIC_DEGRADE_SWURL_2, "");
        mTraficIgnoreUrl_1 = TianyanLoggingStatus.getConfigValueByKey(KEY_TRAFIC_IGNORE_URL_1, "");
        mTraficIgnoreUrl_2 = TianyanLoggingStatus.getConfigValueByKey(KEY_TRAFIC_IGNORE_URL_2, "");
        mTraficIgnoreUrl_3 = TianyanLoggingStatus.getConfigValueByKey(KEY_TRAFIC_IGNORE_URL_3, "");
        mTraficIgnoreSwUrl_1 = TianyanLoggingStatus.getConfigValueByKey(KEY_TRAFIC_IGNORE_SWURL_1, "");
        mTraficIgnoreSwUrl_2 = TianyanLoggingStatus.getConfigValueByKey(KEY_TRAFIC_IGNORE_SWURL_2, "");
        
        if(mTraficDegradeEnable) {
            LoggerFactory.getTraceLogger().warn(TAG, "tryToCheckConfigs"
					+ ": DegradeEnable, DegradeUrl_1: " + mTraficDegradeUrl_1
					+ ", DegradeUrl_2: " + mTraficDegradeUrl_2
					+ ", DegradeUrl_3: " + mTraficDegradeUrl_3
					+ ", DegradeSwUrl_1: " + mTraficDegradeSwUrl_1
					+ ", DegradeSwUrl_2: " + mTraficDegradeSwUrl_2
					+ ", IgnoreUrl_1: " + mTraficIgnoreUrl_1
					+ ", IgnoreUrl_2: " + mTraficIgnoreUrl_2
					+ ", IgnoreUrl_3: " + mTraficIgnoreUrl_3
					+ ", IgnoreSwUrl_1: " + mTraficIgnoreSwUrl_1
					+ ", IgnoreSwUrl_2: " + mTraficIgnoreSwUrl_2);
        }
    }
    
    /**
     * Only forwards the config text to the monitor service; nothing held by this handler changes
     * here, and empty input sends nothing.
     */
    public void updateTraficDegradeCfg(String cfgContent) {
        if(TextUtils.isEmpty(cfgContent)) {
            return;
        }
        
        try {
            Intent intent = getMonitorServiceIntent(".monitor.action.REPORT_TRAFIC_STRATEGY");
            intent.putExtra("cfg", cfgContent);
            mContext.startService(intent);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "updateTraficDegradeCfg", e);
        }
    }
    
    /**
     * Returns the info object even when load throws, in which case it holds whatever load left
     * before failing.
     */
    public TrafficConsumeInfo loadTrafficConsumeInfo() {
        TrafficConsumeInfo trafficInfo = new TrafficConsumeInfo(mContext);
        
        try {
            long loadInfoTime = System.currentTimeMillis();
            
            trafficInfo.load(true);
            
            long spent = System.currentTimeMillis() - loadInfoTime;
            LoggerFactory.getTraceLogger().info(TAG, "loadTrafficConsumeInfo, spend: " + spent);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "loadTrafficConsumeInfo", e);
        }
        
        return trafficInfo;
    }
    
    /**
     * Sends every buffered record in one intent, then clears the buffer; an empty buffer sends
     * nothing. If building or starting the intent throws, clear is skipped and the records stay
     * for the next flush.
     */
    public void flushTraficConsume() {
        synchronized (mTrafficRecordLock) {
            try {
                int appendSize = mTrafficRecordList.size();
                if(appendSize == 0) {
                    return;
                }
                
                Intent intent = getMonitorServiceIntent(".monitor.action.NOTE_TRAFIC_CONSUME");
                intent.putParcelableArrayListExtra("TrafficRecordList", mTrafficRecordList);
                mContext.startService(intent);
                
                LoggerFactory.getTraceLogger().info(TAG, "flushTraficConsume"
                    + ", push service will upload, records size: " + appendSize);
                
                mTrafficRecordList.clear();
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, "flushTraficConsume", e);
            }
        }
    }

    /**
     * Explicit intent to the monitor service, with the action prefixed by this app's package name,
     * e.g. "<package>.monitor.action.NOTE_TRAFIC_CONSUME"; a failure from setPackage is ignored
     * and the intent is still returned.
     */
    private Intent getMonitorServiceIntent(String action) {
        Intent intent = new Intent();
        intent.setClassName(mContext, "com.alipay.mobile.logmonitor.ClientMonitorService");
        intent.setAction(mContext.getPackageName() + action);
        try {
            intent.setPackage(mContext.getPackageName());
        } catch (Throwable e) {
            // ignore.
        }
        return intent;
    }
    
    /**
     * Flushes both categories before asking for their upload after sync.
     */
    public void uploadDataflowAndBatteryLog() {
        LoggerFactory.getLogContext().flush("dataflow", false);
        LoggerFactory.getLogContext().flush("battery", false);
        LoggerFactory.getLogContext().uploadAfterSync("dataflow");
        LoggerFactory.getLogContext().uploadAfterSync("battery");
    }

	/**
	 * Returns true for every type and bundle.
	 */
	public boolean isPowerConsumeAccept(BatteryID type, String bundle) {
		return true;
	}
}
