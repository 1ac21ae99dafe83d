/*
 * Counts network traffic per host (bytes) and per URL (calls) in multi-process SharedPreferences.
 * It compares those counts against limits parsed from a JSON config and records which hosts and
 * URLs crossed report, overflow or degrade thresholds. noteTraficConsume is the entry point: it
 * opens or rolls a one-day window, bumps the counters, picks the matching URL and host limits, and
 * writes any crossing into one of three preference files. resetTraficConsume logs the counters,
 * then wipes all five preference files and the window start. The config comes from an asset file,
 * then a saved copy, then updateTraficCfg, each merged into the same two caches under the instance
 * lock.
 */
package com.alipay.mobile.logmonitor.analysis.traffic;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.common.logging.api.LogEvent;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.FileUtil;
import com.alipay.mobile.logmonitor.util.MonitorSPCache;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrafficMonitor {

	private static final String TAG = "TrafficMonitor";

	/**
	 * Preference file names. The host file maps a host to its byte total, and the url file maps a
	 * URL to its call count. The report, overflow and degrade files map a crossed URL or host to
	 * "url<count>*<hours>" or "host<bytes>*<hours>".
	 */
	private static final String SP_NAME_HOST = "trafficHost";

	private static final String SP_NAME_URL = "trafficUrl";

	private static final String SP_NAME_CONFIG = "trafficCfg";

	private static final String SP_KEY_CONFIG = "config";

	private static final String SP_NAME_REPORT = "trafficReport";

	private static final String SP_NAME_OVERFLOW = "trafficOverflow";

	private static final String SP_NAME_DEGRADE = "trafficDegrade";

	/**
	 * Key in MonitorSPCache holding the window start in epoch millis, or -1 after a reset.
	 */
	private static final String KEY_TRAFIC_CHECK_TIME = "traficCheckTime";

	private static final String LOGTYPE_TRAFIC = "trafficLog";

	/**
	 * Config sizes are in kilobytes and are multiplied by this before being compared with byte
	 * counts.
	 */
	private static final long KILOBYTE = 1024;

	private static final String CONFIG_ASSET_FILE = "trafficMonitor.config";

	private static final SimpleDateFormat LOG_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private static TrafficMonitor INSTANCE;

	/**
	 * Lazily creates the single instance; the context passed on the first call is kept and later
	 * contexts are ignored.
	 */
	public static TrafficMonitor getInstance(Context context) {
		if (INSTANCE == null) {
			synchronized (TrafficMonitor.class) {
				if (INSTANCE == null) {
					INSTANCE = new TrafficMonitor(context);
				}
			}
		}
		return INSTANCE;
	}

	private Context mContext;
	/**
	 * Keyed by a URL string that is also tried as a regular expression; read and filled under this
	 * instance's lock.
	 */
	private Map<String, UrlLimit> urlCfgCache = new HashMap<String, UrlLimit>();
	/**
	 * Keyed by a host suffix, plus an optional "default" entry used when no suffix matches; read
	 * and filled under this instance's lock.
	 */
	private Map<String, TraficLimit> hostCfgCache = new HashMap<String, TraficLimit>();
	/**
	 * Defaults are 51200, 153600 and 204800; each stays until a parsed config supplies it, and
	 * they are only exposed through the getters below.
	 */
	private long uploadOverflowSize = 50 * 1024;
	private long downloadOverflowSize = 150 * 1024;
	private long totalOverflowSize = 200 * 1024;

	/**
	 * The asset config is parsed first and the saved config second, so saved entries replace asset
	 * entries with the same key while other asset entries remain. Any failure is logged and leaves
	 * whatever was parsed so far.
	 */
	private TrafficMonitor(Context context) {
		mContext = context;
		try {
			parserTraficCfg(FileUtil.readAssetFile(mContext, CONFIG_ASSET_FILE));
			SharedPreferences sp = mContext.getSharedPreferences(SP_NAME_CONFIG, Context.MODE_MULTI_PROCESS);
			parserTraficCfg(sp.getString(SP_KEY_CONFIG, null));

			LoggerFactory.getTraceLogger().debug(TAG,
					"UrlLimit:" + urlCfgCache.size() + ",TraficLimit:" + hostCfgCache.size());
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error(TAG, e);
		}
	}

	/**
	 * Adds downloadSize to the host's byte counter and counts one call for the URL. An empty URL
	 * returns at once; an empty host is taken from the URL, and if that fails nothing is counted.
	 */
	public void noteTraficConsume(String host, String url, long downloadSize) {
		if (TextUtils.isEmpty(url)) {
			return;
		}

		if (TextUtils.isEmpty(host)) {
			try {
				URL urlEntity = new URL(url);
				host = urlEntity.getHost();
			} catch (Throwable e) {
				LoggerFactory.getTraceLogger().error(TAG, "noteTraficConsume, url: " + url + ", " + e);
			}
		}

		if (TextUtils.isEmpty(host)) {
			return;
		}

		// 1.time check
		MonitorSPCache monitorSP = MonitorSPCache.getInstance();
		long now = System.currentTimeMillis();
		// A missing window (-1) or one starting in the future restarts the window at now without
		// clearing counters. A window older than one day first logs and clears all counters
		// through resetTraficConsume.
		long checkTime = monitorSP.getLong(KEY_TRAFIC_CHECK_TIME, -1);
		if (checkTime <= 0 || checkTime > now) {
			checkTime = now;
			monitorSP = MonitorSPCache.getInstance();
			monitorSP.putLongCommit(KEY_TRAFIC_CHECK_TIME, now);
		} else if ((now - checkTime) > TimeUnit.DAYS.toMillis(1)) {
			resetTraficConsume("noteTraficConsume");
			checkTime = now;
			monitorSP = MonitorSPCache.getInstance();
			monitorSP.putLongCommit(KEY_TRAFIC_CHECK_TIME, now);
		}

		// 2.log append
		SharedPreferences sp = mContext.getSharedPreferences(SP_NAME_HOST, Context.MODE_MULTI_PROCESS);
		long hostCounter;
		int urlCounter;
		// Read, add and commit run under the instance lock so concurrent calls in this process do
		// not lose increments; other processes share the files but not this lock.
		synchronized (this) {
			hostCounter = sp.getLong(host, 0);
			hostCounter += downloadSize;
			sp.edit().putLong(host, hostCounter).commit();

			sp = mContext.getSharedPreferences(SP_NAME_URL, Context.MODE_MULTI_PROCESS);
			urlCounter = sp.getInt(url, 0);
			urlCounter++;
			sp.edit().putInt(url, urlCounter).commit();
		}

		// 3.match cfg
		UrlLimit urlCfg = null;
		TraficLimit hostCfg = null;
		// Same lock as parserTraficCfg, so matching never iterates a cache while it is being
		// filled. HashMap order is unspecified, so when several URL patterns or host suffixes
		// match, which one wins is not defined; host "a.b.c" matches both key "b.c" and key "c".
		synchronized (this) {
			for (String item : urlCfgCache.keySet()) {
				if (url.equals(item) || url.matches(item)) {
					// 比较耗时有优化空间
					urlCfg = urlCfgCache.get(item);
					break;
				}
			}
			for (String item : hostCfgCache.keySet()) {
				if (host.endsWith(item)) {
					hostCfg = hostCfgCache.get(item);
					break;
				}
			}
			if (hostCfg == null) {
				hostCfg = hostCfgCache.get("default");
			}
		}

        // A single download above chunkSizeThreshold KB is logged on its own. With a threshold of
        // 512, that means downloads over 524,288 bytes. A threshold of 0 or below skips this log,
        // though the chunk overrides further down still apply at 0.
        if (hostCfg != null && hostCfg.chunkSizeThreshold > 0
                && downloadSize > hostCfg.chunkSizeThreshold * KILOBYTE) {
            try {
                logChunkResConsume(url, downloadSize);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
            }
        }

		// 4.traffic analysis and report
		// thresholds scale with the number of started hours since the check time (at least 1)
		long timeFac = (now - checkTime) / TimeUnit.HOURS.toMillis(1) + 1;
		if (hostCfg != null && timeFac > 0) {
			// report event
			int reportRepeat = hostCfg.reportRepeat;
			if (hostCfg.chunkSizeThreshold >= 0 && downloadSize > hostCfg.chunkSizeThreshold * KILOBYTE) {
				reportRepeat = hostCfg.chunkReportRepeat;
			}
			if (urlCfg != null) {
				reportRepeat = urlCfg.reportRepeat;
			}
			SharedPreferences spReport = mContext.getSharedPreferences(SP_NAME_REPORT, Context.MODE_MULTI_PROCESS);
			if (reportRepeat >= 0 && urlCounter >= timeFac * reportRepeat) {
				// Each crossing overwrites the entry, so the file keeps the latest count and
				// timeFac per URL or host until the next reset.
				spReport.edit().putString(url, "url" + urlCounter + "*" + timeFac).commit();
				LoggerFactory.getTraceLogger().info(TAG,
						"" + urlCounter + ">=" + reportRepeat + ",beyond reportRepeat:" + url);
			}

			// Host byte check against reportSize KB per started hour, keyed by host in the same
			// report file.
			if (hostCfg.reportSize >= 0 && hostCounter >= hostCfg.reportSize * KILOBYTE * timeFac) {
				spReport.edit().putString(host, "host" + hostCounter + "*" + timeFac).commit();
				LoggerFactory.getTraceLogger().info(TAG,
						"" + hostCounter + ">=" + hostCfg.reportSize + ",beyond reportSize:" + host);
			}

			// overflow event
			int overflowRepeat = hostCfg.overflowRepeat;
			if (hostCfg.chunkSizeThreshold >= 0 && downloadSize > hostCfg.chunkSizeThreshold * KILOBYTE) {
				overflowRepeat = hostCfg.chunckOverflowRepeat;
			}
			if (urlCfg != null) {
				overflowRepeat = urlCfg.overflowRepeat;
			}
			SharedPreferences spOverflow = mContext.getSharedPreferences(SP_NAME_OVERFLOW,
					Context.MODE_MULTI_PROCESS);
			if (overflowRepeat >= 0 && urlCounter >= timeFac * overflowRepeat) {
				spOverflow.edit().putString(url, "url" + urlCounter + "*" + timeFac).commit();
				LoggerFactory.getTraceLogger().info(TAG,
						"" + urlCounter + ">=" + overflowRepeat + ",beyond overflowRepeat:" + url);
			}
			if (hostCfg.overflowSize >= 0 && hostCounter >= hostCfg.overflowSize * KILOBYTE * timeFac) {
				spOverflow.edit().putString(host, "host" + hostCounter + "*" + timeFac).commit();
				LoggerFactory.getTraceLogger().info(TAG,
						"" + hostCounter + ">=" + hostCfg.overflowSize + ",beyond overflowSize:" + host);
			}

			// degrade event
			int degradeRepeat = hostCfg.degradeRepeat;
			if (hostCfg.chunkSizeThreshold >= 0 && downloadSize > hostCfg.chunkSizeThreshold * KILOBYTE) {
				degradeRepeat = hostCfg.chunkDegradeRepeat;
			}
			if (urlCfg != null) {
				degradeRepeat = urlCfg.degradeRepeat;
			}
			SharedPreferences spDegrade = mContext.getSharedPreferences(SP_NAME_DEGRADE,
					Context.MODE_MULTI_PROCESS);
			if (degradeRepeat >= 0 && urlCounter >= timeFac * degradeRepeat) {
				spDegrade.edit().putString(url, "url" + urlCounter + "*" + timeFac).commit();
				LoggerFactory.getTraceLogger().info(TAG,
						"" + urlCounter + ">" + degradeRepeat + ",beyond degradeRepeate:" + url);
			}
			if (hostCfg.degradeSize >= 0 && hostCounter >= hostCfg.degradeSize * KILOBYTE * timeFac) {
				spDegrade.edit().putString(host, "host" + hostCounter + "*" + timeFac).commit();
				LoggerFactory.getTraceLogger().info(TAG,
						"" + hostCounter + ">" + hostCfg.degradeSize + ",beyond degradeSize:" + host);
			}
		}

	}

    /**
     * Logs the current counters before clearing so the closing window's totals reach the traffic
     * log; a logging failure does not stop the clear. Setting the window start to -1 makes the
     * next noteTraficConsume open a fresh window at that moment.
     */
    public void resetTraficConsume(String tips) {
        LoggerFactory.getTraceLogger().info(TAG, "resetTraficConsume!!! by " + tips);
        try {
            logTraficConsume();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
        mContext.getSharedPreferences(SP_NAME_HOST, Context.MODE_MULTI_PROCESS).edit()
                .clear().commit();
        mContext.getSharedPreferences(SP_NAME_URL, Context.MODE_MULTI_PROCESS).edit()
                .clear().commit();
        mContext.getSharedPreferences(SP_NAME_DEGRADE,
                Context.MODE_MULTI_PROCESS).edit().clear().commit();
        mContext.getSharedPreferences(SP_NAME_OVERFLOW,
                Context.MODE_MULTI_PROCESS).edit().clear().commit();
        mContext.getSharedPreferences(SP_NAME_REPORT,
                Context.MODE_MULTI_PROCESS).edit().clear().commit();
        MonitorSPCache.getInstance().putLongCommit(KEY_TRAFIC_CHECK_TIME, -1);
    }

	/**
	 * Builds the header "\r\n<time>@<type>-<subtype>\r\n"; the network part is left out when there
	 * is no active network.
	 */
	private String getNetworkStatusDes() {
		StringBuilder result = new StringBuilder().append("\r\n").append(LOG_TIME_FORMAT.format(new Date()));
		ConnectivityManager connManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connManager.getActiveNetworkInfo();
		if (netInfo != null) {
			result.append('@').append(netInfo.getTypeName()).append('-').append(netInfo.getSubtypeName());
		}
		result.append("\r\n");
		return result.toString();
	}

    /**
     * Appends one event "<header><url>:<bytes>" to the traffic log and flushes that log type
     * straight away.
     */
    public void logChunkResConsume(String url, long traficSize) {
        LogEvent event = new LogEvent(LOGTYPE_TRAFIC, "", LogEvent.Level.DEBUG, getNetworkStatusDes() + url + ":"
                + traficSize);
        LoggerFactory.getLogContext().appendLogEvent(event);
        LoggerFactory.getLogContext().flush(LOGTYPE_TRAFIC, false);
    }

	/**
	 * Writes two events, one listing each host with its byte total and one listing each URL with
	 * its call count, one "key:value" per line, then flushes. Hosts are read with getLong and URLs
	 * with getInt, matching how noteTraficConsume stored them.
	 */
	public void logTraficConsume() {
		// host
		SharedPreferences sp = mContext.getSharedPreferences(SP_NAME_HOST, Context.MODE_MULTI_PROCESS);
		StringBuilder info = new StringBuilder(getNetworkStatusDes());
		Map<String, ?> all = sp.getAll();
		for (String item : all.keySet()) {
			info.append(item).append(':').append(sp.getLong(item, 0)).append("\r\n");
		}
		LogEvent event = new LogEvent(LOGTYPE_TRAFIC, "", LogEvent.Level.DEBUG, info.toString());
		LoggerFactory.getLogContext().appendLogEvent(event);

		// url
		sp = mContext.getSharedPreferences(SP_NAME_URL, Context.MODE_MULTI_PROCESS);
		info = new StringBuilder(getNetworkStatusDes());
		all = sp.getAll();
		for (String item : all.keySet()) {
			info.append(item).append(':').append(sp.getInt(item, 0)).append("\r\n");
		}
		event = new LogEvent(LOGTYPE_TRAFIC, "", LogEvent.Level.DEBUG, info.toString());
		LoggerFactory.getLogContext().appendLogEvent(event);

		LoggerFactory.getLogContext().flush(LOGTYPE_TRAFIC, false);
	}

	/**
	 * Joins the report file as "key@value|" per entry, for example "a.b.c@host2048*1|"; returns an
	 * empty string when there are no entries or on error.
	 */
	public String getTrafficReportDesc() {
		StringBuilder ret = new StringBuilder();
		try {
			SharedPreferences spReport = mContext.getSharedPreferences(SP_NAME_REPORT,
					Context.MODE_MULTI_PROCESS);
			Map<String, ?> urlReport = spReport.getAll();
			for (Iterator<String> iterator = urlReport.keySet().iterator(); iterator.hasNext();) {
				String key = iterator.next();
				ret.append(key).append('@').append(urlReport.get(key)).append('|');
			}
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error(TAG, e);
		}
		return ret.toString();
	}

	/**
	 * Same "key@value|" format, built from the overflow file.
	 */
	public String getTrafficOverflowDesc() {
		StringBuilder ret = new StringBuilder();
		try {
			SharedPreferences spOverflow = mContext.getSharedPreferences(SP_NAME_OVERFLOW,
					Context.MODE_MULTI_PROCESS);
			Map<String, ?> overflow = spOverflow.getAll();
			for (Iterator<String> iterator = overflow.keySet().iterator(); iterator.hasNext();) {
				String key = iterator.next();
				ret.append(key).append('@').append(overflow.get(key)).append('|');
			}
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error(TAG, e);
		}
		return ret.toString();
	}

	/**
	 * Same "key@value|" format, built from the degrade file.
	 */
	public String getTrafficDegradeDesc() {
		StringBuilder ret = new StringBuilder();
		try {
			SharedPreferences spDegrade = mContext.getSharedPreferences(SP_NAME_DEGRADE,
					Context.MODE_MULTI_PROCESS);
			Map<String, ?> degrade = spDegrade.getAll();
			for (Iterator<String> iterator = degrade.keySet().iterator(); iterator.hasNext();) {
				String key = iterator.next();
				ret.append(key).append('@').append(degrade.get(key)).append('|');
			}
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error(TAG, e);
		}
		return ret.toString();
	}

	/**
	 * A null or unchanged config is ignored; a new one is saved for the next start and merged into
	 * the caches now. Entries missing from the new config are not removed from the caches.
	 */
	public void updateTraficCfg(String cfg) {
		LoggerFactory.getTraceLogger().info(TAG, "updateTraficCfg: " + cfg);
		if (cfg != null) {
			SharedPreferences sp = mContext.getSharedPreferences(SP_NAME_CONFIG, Context.MODE_MULTI_PROCESS);
			String oldCfg = sp.getString(SP_KEY_CONFIG, null);
			if (!cfg.equals(oldCfg)) {
				sp.edit().putString(SP_KEY_CONFIG, cfg).commit();
				parserTraficCfg(cfg);
			}
		}
	}

	public long getUploadOverflowSize() {
		return uploadOverflowSize;
	}

	public long getDownloadOverflowSize() {
		return downloadOverflowSize;
	}

	public long getTotalOverflowSize() {
		return totalOverflowSize;
	}

	/**
	 * Merges a JSON config into the caches; empty input does nothing. The three overflow sizes are
	 * read in order, and a missing key leaves it and the later ones unchanged. A missing
	 * "hostList" throws to the outer catch, so "urlList" is not read either. A bad host entry is
	 * skipped alone, but a bad URL entry ends the URL loop.
	 */
	private synchronized void parserTraficCfg(String cfg) {
		do {
			if (TextUtils.isEmpty(cfg)) {
				break;
			}
			try {
				JSONObject jsonObj = new JSONObject(cfg);
				String reportInfo;
				try {
					this.uploadOverflowSize = jsonObj.getLong("uploadOverflowSize");
					this.downloadOverflowSize = jsonObj.getLong("downloadOverflowSize");
					this.totalOverflowSize = jsonObj.getLong("totalOverflowSize");
					reportInfo = "parserTraficCfg totalreport:uploadOverflowSize=" + this.uploadOverflowSize
							+ ",downloadOverflowSize" + this.downloadOverflowSize + ",totalOverflowSize"
							+ this.totalOverflowSize;
					Log.v(TAG, reportInfo);
				} catch (JSONException e1) {
					LoggerFactory.getTraceLogger().error(TAG, "parse totalrepoart cfg error");
				}
				JSONArray hostList = jsonObj.getJSONArray("hostList");
				String hostName;
				long reportSize;
				long overflowSize;
				long degradeSize;
				int reportRepeat;
				int overflowRepeat;
				int degradeRepeat;
				long chunkSizeThreshold;
				int chunkReportRepeat;
				int chunkOverflowRepeat;
				int chunkDegradeRepeat;
				for (int i = 0; hostList != null && i < hostList.length(); ++i) {
					try {
						JSONObject hostObj = hostList.getJSONObject(i);
						hostName = hostObj.getString("host");
						reportSize = hostObj.getLong("reportSize");
						overflowSize = hostObj.getLong("overflowSize");
						degradeSize = hostObj.getLong("degradeSize");
						reportRepeat = hostObj.getInt("reportRepeat");
						overflowRepeat = hostObj.getInt("overflowRepeat");
						degradeRepeat = hostObj.getInt("degradeRepeat");
						chunkSizeThreshold = -1;
						chunkReportRepeat = -1;
						chunkOverflowRepeat = -1;
						chunkDegradeRepeat = -1;
						try {
							chunkSizeThreshold = hostObj.getLong("chunkSizeThreshold");
							chunkReportRepeat = hostObj.getInt("chunkReportRepeat");
							chunkOverflowRepeat = hostObj.getInt("chunkOverflowRepeat");
							chunkDegradeRepeat = hostObj.getInt("chunkDegradeRepeat");
						} catch (JSONException e) {
							// chunk values read before the missing one are kept, the rest stay -1
						}
						Log.i(TAG, "parserTraficCfg hostCfgCache:hostName=" + hostName + ",reportSize=" + reportSize
								+ ",overflowSize=" + overflowSize + ",degradeSize=" + degradeSize + ",reportRepeat="
								+ reportRepeat + ",overflowRepeat=" + overflowRepeat + ",degradeRepeat="
								+ degradeRepeat + ",chunkSizeThreshold=" + chunkSizeThreshold + ",chunkReportRepeat="
								+ chunkReportRepeat + ",chunkOverflowRepeat=" + chunkOverflowRepeat
								+ ",chunkDegradeRepeat=" + chunkDegradeRepeat);
						// A later entry with the same host key replaces an earlier one, including
						// entries from an earlier config.
						hostCfgCache.put(hostName, new TraficLimit(reportSize, overflowSize, degradeSize, reportRepeat,
								overflowRepeat, degradeRepeat, chunkSizeThreshold, chunkReportRepeat,
								chunkOverflowRepeat, chunkDegradeRepeat));

					} catch (JSONException e) {
						LoggerFactory.getTraceLogger().error(TAG, "parse hostCfgCache error");
					}
				}

				String url;
				try {
					JSONArray urlList = jsonObj.getJSONArray("urlList");
					for (int i = 0; urlList != null && i < urlList.length(); ++i) {
						JSONObject urlObj = urlList.getJSONObject(i);
						url = urlObj.getString("url");
						reportRepeat = urlObj.getInt("reportRepeat");
						overflowRepeat = urlObj.getInt("overflowRepeat");
						degradeRepeat = urlObj.getInt("degradeRepeat");
						urlCfgCache.put(url, new UrlLimit(reportRepeat, overflowRepeat, degradeRepeat));
						reportInfo = "parserTraficCfg urlList:url=" + url + ",reportRepeat=" + reportRepeat
								+ ",overflowRepeat=" + overflowRepeat + ",degradeRepeat=" + degradeRepeat;
						Log.v(TAG, reportInfo);
					}
				} catch (JSONException e1) {
					LoggerFactory.getTraceLogger().error(TAG, "parse urlList error");
				}
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().error(TAG, "parse trafic config error ");
			}

			return;
		} while (false);
	}

	/**
	 * Sizes are kilobytes per started hour of the window and repeats are calls per started hour.
	 * chunkSizeThreshold, in kilobytes, selects the chunk repeats for large downloads. A value of
	 * -1 (the chunk default) skips that check.
	 */
	class TraficLimit {
		public TraficLimit(long reportSize, long overflowSize, long degradeSize, int reportRepeat, int overflowRepeat,
				int degradeRepeat, long chunkSizeThreshold, int chunkReportRepeat, int chunckOverflowRepeat,
				int chunkDegradeRepeat) {
			super();
			this.reportSize = reportSize;
			this.overflowSize = overflowSize;
			this.degradeSize = degradeSize;
			this.reportRepeat = reportRepeat;
			this.overflowRepeat = overflowRepeat;
			this.degradeRepeat = degradeRepeat;
			this.chunkSizeThreshold = chunkSizeThreshold;
			this.chunkReportRepeat = chunkReportRepeat;
			this.chunckOverflowRepeat = chunckOverflowRepeat;
			this.chunkDegradeRepeat = chunkDegradeRepeat;
		}

		public final long reportSize;
		public final long overflowSize;
		public final long degradeSize;
		public final int reportRepeat;
		public final int overflowRepeat;
		public final int degradeRepeat;
		public final long chunkSizeThreshold;
		public final int chunkReportRepeat;
		public final int chunckOverflowRepeat;
		public final int chunkDegradeRepeat;
	}

	/**
	 * Per-URL call limits per started hour; for matching URLs they override the host's repeat
	 * values.
	 */
	class UrlLimit {
		public UrlLimit(int reportRepeat, int overflowRepeat, int degradeRepeat) {
			super();
			this.reportRepeat = reportRepeat;
			this.overflowRepeat = overflowRepeat;
			this.degradeRepeat = degradeRepeat;
		}

		public final int reportRepeat;
		public final int overflowRepeat;
		public final int degradeRepeat;
	}
}
