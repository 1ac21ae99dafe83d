/*
 * Estimates how much battery the running app has drained. It decodes the system battery statistics
 * from the battery-info service and prices each activity with the device power profile. refresh()
 * loads a fresh snapshot and charges every uid for CPU, wakelocks, TCP traffic, Wi-Fi running,
 * Wi-Fi scans, sensors and GPS. It then adds device-wide entries for phone, screen, Wi-Fi,
 * Bluetooth, idle and cell radio, and all of these share the running totals mTotalPower and
 * mMaxPower. The sorted mUsageList is used to rank the app's own uid and give it a share of the
 * total, which the getters then report.
 */
package com.alipay.mobile.logmonitor.analysis.power;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.BatteryStats;
import android.os.BatteryStats.Uid;
import android.os.Build;
import android.os.Parcel;
import android.os.ServiceManager;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseArray;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.android.internal.app.IBatteryStats;
import com.android.internal.os.BatteryStatsImpl;
import com.android.internal.os.PowerProfile;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PowerUsageInfo {
	public static final String DRAIN_WIFI = "wifi";
	public static final String DRAIN_CPU = "cpu";

	public static final String DRAIN_SENSOR = "sensor";
	public static final String DRAIN_WIFISCAN = "wifiscan";

	public static final String DRAIN_TCP = "tcp";
	public static final String DRAIN_WAKELOCK = "wakelock";

	private static final boolean INCLUDE_HARDWARE = true;
	private static final boolean DEBUG = false;
	/**
	 * Passed as the `which` argument to every BatteryStats query, so all figures come from the
	 * same statistics window; nothing here changes it from 0.
	 */
	private int mStatsType = 0;
	/**
	 * Stays -1 if the constructor cannot resolve the package uid, and refresh() returns false at
	 * once while it is negative.
	 */
	private int mUid = -1;
	private Context mContext;
	private static final String TAG = "PowerUsageInfo";

	/**
	 * Per-uid app entries and device-wide entries share this list; uids 1010 and 1002 go into the
	 * two lists below instead and are folded into the WIFI and BLUETOOTH entries.
	 */
	private final List<BatterySipper> mUsageList = new ArrayList<BatterySipper>();
	private final List<BatterySipper> mWifiSippers = new ArrayList<BatterySipper>();
	private final List<BatterySipper> mBluetoothSippers = new ArrayList<BatterySipper>();

	private BatteryStatsImpl mStats;
	private BatterySipper mTargetSipper;
	private IBatteryStats mBatteryInfo;
	private PowerProfile mPowerProfile;
	/**
	 * Sum of per-app Wi-Fi running time in ms, subtracted from the global Wi-Fi running time so
	 * the WIFI entry is not charged for time already billed to apps.
	 */
	private long mAppWifiRunning;
	private float mPercentOfTotal = 0.0f;
	private int mIndex = -1;
	/**
	 * Starts at 1.0 but is reset to 0 by each refresh(), then raised to the largest single entry
	 * power seen.
	 */
	private double mMaxPower = 1.0;
	private double mTotalPower;
	/**
	 * Power of the uids kept in mWifiSippers and mBluetoothSippers, added to the WIFI and
	 * BLUETOOTH entries rather than to mTotalPower directly.
	 */
	private double mWifiPower;
	private double mBluetoothPower;

	/**
	 * Wraps a platform Sensor so its hidden handle can be compared with the handle stored in the
	 * battery statistics for each sensor a uid used.
	 */
	public class SensorWrapper {
		Sensor sensor;
		Method method;

		public SensorWrapper(Sensor s) {
			this.sensor = s;
			if (this.sensor != null && method == null) {
				load();
			}
		}

		private void load() {
			Class<?> cls = sensor.getClass();
			try {
				// getHandle is not public API, so it is looked up by name and made accessible; if
				// this fails, method stays null.
				method = cls.getDeclaredMethod("getHandle");
				method.setAccessible(true);
			} catch (Throwable e) {
				Log.e("android_tuner", "Failed to initialize uid methods", e);
			}
		}

		public int getHandle() {
			try {
				// When load() failed, method is null and the resulting exception is caught here,
				// so the caller sees -1000 instead of an error.
				return (Integer) method.invoke(sensor);
			} catch (Throwable e) {
				Log.e("android_tuner", "Failed to getHandle", e);
				return -1000;
			}
		}

	}

	public enum DrainType {
		IDLE, CELL, PHONE, WIFI, BLUETOOTH, SCREEN, APP, KERNEL, MEDIASERVER
	}

	/**
	 * Percentage of total estimated power from the last refresh() that found this uid; it keeps
	 * its old value when a later refresh does not find it.
	 */
	public float getPercent() {
		return mPercentOfTotal;
	}

	/**
	 * One-based rank of this uid in the sorted usage list, or -1 if no refresh has found it yet.
	 */
	public int getIndex() {
		return mIndex;
	}

	/**
	 * Builds a single pipe-separated line from the target sipper's times and per-item detail; null
	 * until a refresh has found the uid.
	 */
	public String getPowerDescript() {
		if (mTargetSipper != null) {
			return "cpuTime--" + mTargetSipper.cpuTime + "|wakelockTime--"
					+ mTargetSipper.wakeLockTime + "|wifiscanningTime--"
					+ mTargetSipper.wifiscanningTime + "|sensorTime--"
					+ mTargetSipper.sensorTime + "|drainDetail--"
					+ mTargetSipper.drainDetail;
		}
		return null;
	}

	public String getTopDrain() {
		if (mTargetSipper != null) {
			return mTargetSipper.topDrain;
		}
		return null;
	}

	/**
	 * Returns -1 when there is no target sipper, so callers can tell "not measured" from a real
	 * zero.
	 */
	public double getTopDrainPower() {
		if (mTargetSipper != null) {
			return mTargetSipper.topDrainPower;
		} else {
			return -1;
		}
	}

	public long getTopDrainTime() {
		if (mTargetSipper != null) {
			return mTargetSipper.topDrainTime;
		} else {
			return -1;
		}
	}

	public BatterySipper getTargetSipper() {
		return mTargetSipper;
	}

	/**
	 * Returns true only when the app's uid appears among the computed entries. Any exception is
	 * swallowed and logged, and the return value then reflects only what was found before the
	 * failure.
	 */
	public boolean refresh() {
		boolean findpowerInfo = false;
		try {
			if (mUid < 0) {
				return findpowerInfo;
			}
			mStats = load();
			if (mStats == null) {
				log("refresh ,not get mStats");
				return findpowerInfo;
			}
			// The accumulators must be zeroed before the passes below, because the app pass and
			// the misc pass both add to them.
			mMaxPower = 0;
			mTotalPower = 0;
			mWifiPower = 0;
			mBluetoothPower = 0;
			mAppWifiRunning = 0;

			// Clear old list
			mWifiSippers.clear();
			mBluetoothSippers.clear();
			mUsageList.clear();

			// processAppUsage must run before processMiscUsage: the WIFI and BLUETOOTH entries use
			// mAppWifiRunning, mWifiPower, mBluetoothPower and the sharing lists filled by the app
			// pass.
			printBatteryLevel();
			processAppUsage();
			processMiscUsage();

			// Ordering comes from BatterySipper's compareTo, and the rank found below is a
			// position in that order.
			Collections.sort(mUsageList);

			if (mUsageList.size() <= 0) {
				return findpowerInfo;
			}
			BatterySipper info = null;
			// The rank is one-based and counts every entry, including device-wide ones with no
			// uid, so an app placed after the SCREEN entry is ranked behind it.
			int index = 1;
			for (BatterySipper item : mUsageList) {
				if (item.uidObj == null) {
					index++;
					continue;
				}
				if (mUid == item.uidObj.getUid()) {
					info = item;
					findpowerInfo = true;
					break;
				}
				index++;
			}
			if (info != null) {
				LoggerFactory.getTraceLogger().warn(
						TAG,
						"CPU Run Time: ### cpuTime=" + info.cpuTime
								+ ", cpuFgTime=" + info.cpuFgTime
								+ ", wakelockTime=" + info.wakeLockTime);

				// Share of total, e.g. value 5.0 with mTotalPower 200.0 gives 2.5 percent.
				mPercentOfTotal = (float) (info.value / mTotalPower) * 100.0f;
				mIndex = index;
				// Only set on a match, so a later failed refresh leaves the previous target, index
				// and percent in place.
				mTargetSipper = info;
			}
			log("refresh ,mPercentOfTotal:" + mPercentOfTotal + ",mIndex:"
					+ mIndex + ",find:" + findpowerInfo);
		} catch (Throwable t) {
			log("refresh,exception:" + t);
		}
		return findpowerInfo;
	}

	/**
	 * Binds to the battery-info system service and loads the power profile; any failure is only
	 * logged, leaving mUid at -1 and making every refresh() return false.
	 */
	public PowerUsageInfo(Context context) {
		mContext = context;
		try {
			mBatteryInfo = IBatteryStats.Stub.asInterface(ServiceManager
					.getService("batteryinfo"));
			mPowerProfile = new PowerProfile(mContext);
			String package_name = mContext.getPackageName();
			ApplicationInfo con_app = mContext.getPackageManager()
					.getApplicationInfo(package_name, 0);
			mUid = con_app.uid;
			log("PowerUsageInfo ,uid:" + mUid);
		} catch (Throwable t) {
			log("getAppPath,exception:" + t);
		}
	}

	/**
	 * Turns the service's marshalled statistics into a BatteryStatsImpl through its Parcel
	 * CREATOR; returns null when the service is missing or decoding throws.
	 */
	private BatteryStatsImpl load() {
		BatteryStatsImpl stats = null;
		try {
			if (mBatteryInfo == null)
				return null;
			byte[] data = mBatteryInfo.getStatistics();
			Parcel parcel = Parcel.obtain();
			parcel.unmarshall(data, 0, data.length);
			// unmarshall leaves the read position at the end of the data, so it is rewound before
			// the CREATOR reads from it.
			parcel.setDataPosition(0);
			stats = com.android.internal.os.BatteryStatsImpl.CREATOR
					.createFromParcel(parcel);

			// distributeWorkLocked is only called on API level 10 or higher.
			if (versionValid()) {
				stats.distributeWorkLocked(0);
			}

			parcel.recycle();
		} catch (Throwable e) {
			Log.e(TAG, "Exception:", e);
		}
		return stats;
	}

	private boolean versionValid() {
		return Build.VERSION.SDK_INT >= 10;
	}

	/**
	 * Computes one power figure per uid. Each item's power is an average current from the power
	 * profile times a time in ms, divided by 1000. The figures go into mUsageList or the sharing
	 * lists, and the detail strings and top-drain choice are built only for this app's uid.
	 */
	private void processAppUsage() {
		try {
			final SensorManager sm = (SensorManager) mContext
					.getSystemService(Context.SENSOR_SERVICE);
			final int which = mStatsType;
			final int speedSteps = mPowerProfile.getNumSpeedSteps();
			final double[] powerCpuNormal = new double[speedSteps];
			final long[] cpuSpeedStepTimes = new long[speedSteps];

			// Current draw at each CPU speed step, indexed in step with cpuSpeedStepTimes.
			for (int p = 0; p < speedSteps; p++) {
				powerCpuNormal[p] = mPowerProfile.getAveragePower(
						PowerProfile.POWER_CPU_ACTIVE, p);
			}
			// A negative cost signals that the data-cost estimate threw, and the whole app pass is
			// then skipped.
			final double averageCostPerByte = getAverageDataCost();
			if (averageCostPerByte < 0.0) {
				return;
			}

			// Battery-on realtime in microseconds, used as the "now" bound for every timer query
			// below.
			long uSecNow = mStats.computeBatteryRealtime(SystemClock
					.elapsedRealtime() * 1000, which);

			long appWakelockTime = 0;
			BatterySipper osApp = null;

			SparseArray<? extends Uid> uidStats = mStats.getUidStats();
			final int NU = uidStats.size();

			for (int iu = 0; iu < NU; iu++) {
				final Uid u = uidStats.valueAt(iu);
				double p = 0.0;
				String topDrain = "";
				double topDrainPower = 0;
				long topDrainTime = 0;
				StringBuilder drainDetail = new StringBuilder();
				final Map<String, ? extends BatteryStats.Uid.Proc> processStats = u
						.getProcessStats();
				long cpuTime = 0;
				long cpuFgTime = 0;

				// Detail strings and top-drain tracking are built only for this app's uid; other
				// uids only contribute to the totals.
				boolean infoCurrentUid = u.getUid() == mUid;

				if (infoCurrentUid) {
					String name = mContext.getPackageManager().getNameForUid(
							u.getUid());
					String tmp = "UID: " + u.getUid() + " NAME: " + name
							+ " Battery Real Time: " + uSecNow / 1000;
					LoggerFactory.getTraceLogger().info(TAG,
							"=========== " + tmp);
					drainDetail.append('|').append(tmp);
				}

				if (processStats.size() > 0) {
					String packageWithHighestDrain = null;
					double highestDrain = 0;
					for (Map.Entry<String, ? extends BatteryStats.Uid.Proc> ent : processStats
							.entrySet()) {
						final Uid.Proc ps = ent.getValue();
						final long userTime = ps.getUserTime(which);
						final long systemTime = ps.getSystemTime(which);
						final long foregroundTime = ps.getForegroundTime(which);
						cpuFgTime += foregroundTime * 10; // convert to millis
						final long tmpCpuTime = (userTime + systemTime) * 10; // convert to millis
						int totalTimeAtSpeeds = 0;
						// Get the total first
						for (int step = 0; step < speedSteps; step++) {
							cpuSpeedStepTimes[step] = ps.getTimeAtCpuSpeedStep(
									step, which);
							totalTimeAtSpeeds += cpuSpeedStepTimes[step];
						}
						// Guards the ratio below against division by zero when no speed-step time
						// was recorded; all ratios are then 0.
						if (totalTimeAtSpeeds == 0)
							totalTimeAtSpeeds = 1;
						// Then compute the ratio of time spent at each speed
						double tmpPower = 0;
						// CPU time is split across speed steps by the share of time spent at each.
						// For example, step times 30 and 10, tmpCpuTime 2000 and powers 100 and
						// 200 give 0.75*2000*100 + 0.25*2000*200 = 250000, which becomes 250 after
						// the later division by 1000.
						for (int step = 0; step < speedSteps; step++) {
							long pidTimeTemp = cpuSpeedStepTimes[step];
							double ratio = (double) pidTimeTemp
									/ totalTimeAtSpeeds;
							tmpPower += ratio * tmpCpuTime
									* powerCpuNormal[step];
						}
						cpuTime += tmpCpuTime;

						if (infoCurrentUid && tmpPower != 0) {
							// Collect the process drain power.
							String tmp = String.format(
									"process: %s power: %.2f time: %d",
									ent.getKey(), tmpPower / 1000, tmpCpuTime);
							LoggerFactory.getTraceLogger().info(TAG, tmp);
							drainDetail.append('|').append(tmp);
						}

						p += tmpPower;
						// Find the process of most power drain.
						if (packageWithHighestDrain == null
								|| packageWithHighestDrain.startsWith("*")) {
							// A name starting with "*" is replaced by any later name, and
							// otherwise the name with the highest process power so far wins.
							packageWithHighestDrain = ent.getKey();
							highestDrain = tmpPower;
						} else if (highestDrain < tmpPower
								&& !ent.getKey().startsWith("*")) {
							packageWithHighestDrain = ent.getKey();
							highestDrain = tmpPower;
						}
					}
				}

				// Foreground time can exceed the summed user and system time, and the larger value
				// is then used as the uid's CPU time.
				if (cpuFgTime > cpuTime) {
					if (infoCurrentUid && cpuFgTime > cpuTime + 10 * 1000) {
						LoggerFactory.getTraceLogger()
								.info(TAG,
										"WARNING! Cputime is more than 10 seconds behind Foreground time.");
					}
					cpuTime = cpuFgTime;
				}
				// Brings the CPU sum to the same scale as the other items, which divide by 1000
				// themselves.
				p /= 1000;

				// CPU is the first candidate for top drain, and each later item replaces it only
				// when strictly larger.
				if (infoCurrentUid && !isDoubleEqualTo(p, 0)) {
					// Collect the total cpu used by the current uid.
					topDrain = DRAIN_CPU;
					topDrainPower = p;
					topDrainTime = cpuTime;
					drainDetail.append('|')
							.append(" total cpu power: " + p);
					LoggerFactory.getTraceLogger().info(TAG,
							"=========== " + " total cpu power: " + p);
				}

				/* Add the time of wakelock */

				final Map<String, ? extends BatteryStats.Uid.Wakelock> wakelockStats = u
						.getWakelockStats();
				long totalAppWakelock = 0;
				for (Map.Entry<String, ? extends BatteryStats.Uid.Wakelock> wakelockEntry : wakelockStats
						.entrySet()) {
					Uid.Wakelock wakelock = wakelockEntry.getValue();
					// Reads the wakelock timer of type 0; entries with no such timer count as zero
					// time and zero count.
					BatteryStats.Timer timer = wakelock.getWakeTime(0);
					long tmpTime = 0;

					if (timer != null) {
						tmpTime = timer.getTotalTimeLocked(uSecNow, which);
					}

					int count = timer != null ? timer.getCountLocked(which) : 0;
					totalAppWakelock += tmpTime;

					if (infoCurrentUid) {
						String tmp = " wakelock: " + wakelockEntry.getKey()
								+ " count: " + count + " time: " + tmpTime
								/ 1000;
						LoggerFactory.getTraceLogger().info(TAG,
								"=========== " + tmp);
						drainDetail.append('|').append(tmp);
					}

				}
				// Microseconds to ms; the per-uid total also accumulates into appWakelockTime,
				// which is later subtracted from the OS's unexplained awake time.
				long wakelockTime = totalAppWakelock / 1000;
				appWakelockTime += wakelockTime;
				double wakelockPower = (wakelockTime * mPowerProfile
						.getAveragePower(PowerProfile.POWER_CPU_AWAKE)) / 1000;
				p += wakelockPower;
				if (infoCurrentUid && !isDoubleEqualTo(wakelockPower, 0)) {
					if (wakelockPower > topDrainPower) {
						topDrain = DRAIN_WAKELOCK;
						topDrainPower = wakelockPower;
						topDrainTime = wakelockTime;
					}
					LoggerFactory.getTraceLogger().info(TAG,
							String.format("=========== wakelock power: %.2f",
									wakelockPower));

				}

				/* Add the time of wifi */
				long wifiLockTime = 0;
				try {
					// Wi-Fi lock time is only recorded and logged, not turned into power; a
					// platform that lacks the call just leaves it 0.
					wifiLockTime = u.getFullWifiLockTime(uSecNow, which) / 1000;
					if (infoCurrentUid) {
						String tmp = "wifilock time: " + wifiLockTime
								+ " ms";
						LoggerFactory.getTraceLogger().info(TAG,
								"=========== " + tmp);
					}
				} catch (Throwable t) {
					Log.w(TAG, t);
				}

				long rbytes = 0;
				long sbytes = 0;

				double tcppower = 0;
				try {
					rbytes = u.getTcpBytesReceived(mStatsType);
					sbytes = u.getTcpBytesSent(mStatsType);
					// Traffic cost is bytes times the blended per-byte cost from
					// getAverageDataCost; its top-drain time is 0 because no duration applies.
					tcppower = ((rbytes + sbytes) * averageCostPerByte);
					p += tcppower;
					if (infoCurrentUid && !isDoubleEqualTo(tcppower, 0)) {
						if (tcppower > topDrainPower) {
							topDrain = DRAIN_TCP;
							topDrainPower = tcppower;
							topDrainTime = 0;
						}

						String tmp = String.format(
								"=========== tcp power: %.2f receive: %d send: %d",
								tcppower, rbytes, sbytes);
						drainDetail.append('|').append(tmp);
						LoggerFactory.getTraceLogger().info(TAG, tmp);
					}

				} catch (Throwable t) {
					Log.w(TAG, t);
				}

				/* Add the power consumption of Wifi */
				long wifiRunningTime = 0;
				double wifiPower = 0;
				try {
					wifiRunningTime = u.getWifiRunningTime(uSecNow, which) / 1000;
					// Added to the shared running total before the power is computed, so
					// addWiFiUsage can subtract per-app time even for uids with no power.
					mAppWifiRunning += wifiRunningTime;
					final double drainwifi = mPowerProfile
							.getAveragePower(PowerProfile.POWER_WIFI_ON);
					wifiPower = (wifiRunningTime * drainwifi) / 1000;
					p += wifiPower;
					if (infoCurrentUid && !isDoubleEqualTo(wifiPower, 0)) {
						if (wifiPower > topDrainPower) {
							topDrain = DRAIN_WIFI;
							topDrainPower = wifiPower;
							topDrainTime = wifiRunningTime;
						}
						String tmp = String.format(
								"=========== wifi running power: %.2f running time: %dms",
								wifiPower, wifiRunningTime);
						LoggerFactory.getTraceLogger().info(TAG, tmp);
					}

				} catch (Throwable t) {
					Log.w(TAG, t);
				}

				/* Add the power consumption of WifiScan */
				long scanTime = 0;
				double scanPower = 0;
				try {
					scanTime = u.getWifiScanTime(uSecNow, which) / 1000;
					final double scanwifi = mPowerProfile
							.getAveragePower(PowerProfile.POWER_WIFI_SCAN);
					// Scan power uses the Wi-Fi scan current, e.g. 4000 ms at 100 gives 400.
					scanPower = (scanTime * scanwifi) / 1000;
					p += scanPower;
					if (infoCurrentUid && !isDoubleEqualTo(scanPower, 0)) {
						if (scanPower > topDrainPower) {
							topDrain = DRAIN_WIFISCAN;
							topDrainPower = scanPower;
							topDrainTime = scanTime;
						}
						String tmp = String.format(
								"=========== wifi scanning power: %.2f time: %dms",
								scanPower, scanTime);
						LoggerFactory.getTraceLogger().info(TAG, tmp);
					}

				} catch (Throwable t) {
					Log.w(TAG, t);
				}
				long sensorTime = 0;
				long gpsTime = 0;
				double totalSensorPower = 0;
				final Map<Integer, ? extends BatteryStats.Uid.Sensor> sensorStats = u
						.getSensorStats();
				for (Map.Entry<Integer, ? extends BatteryStats.Uid.Sensor> sensorEntry : sensorStats
						.entrySet()) {
					Uid.Sensor sensor = sensorEntry.getValue();
					// For ordinary sensors this is the stats handle, matched below against each
					// device sensor's handle; the GPS handle is priced from the power profile
					// instead.
					int sensorType = sensor.getHandle();

					BatteryStats.Timer timer = sensor.getSensorTime();
					long sensorTimeStamp = timer.getTotalTimeLocked(uSecNow,
							which);
					sensorTimeStamp /= 1000;
					int count = timer.getCountLocked(which);
					if (sensorType != BatteryStats.Uid.Sensor.GPS) {
						// Every device sensor is wrapped and checked, so a stats entry adds power
						// once for each device sensor with the same handle.
						for (Sensor s : sm.getSensorList(Sensor.TYPE_ALL)) {
							SensorWrapper sw = new SensorWrapper(s);
							if (sw.sensor != null
									&& sw.getHandle() == sensorType) {

								// Collect the power consumed by sensor used.
								double sensorPower = (sensorTimeStamp * (s
										.getPower())) / 1000;
								// The sensor's own reported current is used here, not the power
								// profile.
								p += sensorPower;
								totalSensorPower += sensorPower;
								sensorTime += sensorTimeStamp;
								if (infoCurrentUid
										&& !isDoubleEqualTo(sensorPower, 0)) {

									String tmp = String
											.format("sensor info: %s type: %d power: %.2f count: %d time: %dms",
													s.getName(), s.getType(),
													sensorPower, count,
													sensorTimeStamp);
									LoggerFactory.getTraceLogger().info(TAG,
											tmp);
									drainDetail.append('|').append(tmp);
								}

							}

						}

					} else {
						// Collect the gps used by the current uid.
						double gpsPower = ((sensorTimeStamp * mPowerProfile
								.getAveragePower(PowerProfile.POWER_GPS_ON)) / 1000);
						p += gpsPower;
						totalSensorPower += gpsPower;
						if (infoCurrentUid && !isDoubleEqualTo(gpsPower, 0)) {
							String tmp = String
									.format("=========== gps sensor: %s power: %.2f count: %d time: %dms",
											sensor.toString(), gpsPower, count,
											sensorTimeStamp);
							LoggerFactory.getTraceLogger().info(TAG, tmp);
						}
						// Holds the GPS time of the last GPS entry seen, not a sum.
						gpsTime = sensorTimeStamp;

					}
				}

				if (infoCurrentUid) {
					// All sensors and GPS are compared as one combined item, after every other
					// candidate.
					if (totalSensorPower > topDrainPower) {
						topDrainPower = totalSensorPower;
						topDrain = DRAIN_SENSOR;
						topDrainTime = sensorTime;
					}
					String tmp = String.format(
							"=========== UID: %d TOTALPOWER: %.2f", u.getUid(),
							p);

					LoggerFactory.getTraceLogger().info(TAG, tmp);
				}

				// Add the App to the list if it is consuming power
				if (p != 0 || u.getUid() == 0) {
					// Root uid 0 is always kept, even at zero power, so the unexplained awake time
					// can be charged to it below.
					BatterySipper app = new BatterySipper(DrainType.APP, u,
							new double[] { p });
					app.cpuTime = cpuTime;
					app.gpsTime = gpsTime;
					app.wifiRunningTime = wifiRunningTime;
					app.cpuFgTime = cpuFgTime;
					app.wakeLockTime = wakelockTime;
					app.tcpBytesReceived = rbytes;
					app.tcpBytesSent = sbytes;
					app.wifilocktime = wifiLockTime;
					app.tcppower = tcppower;
					app.wifiscanningTime = scanTime;
					app.sensorTime = sensorTime;

					app.topDrain = topDrain;
					app.topDrainPower = topDrainPower;
					app.topDrainTime = topDrainTime;
					app.drainDetail = drainDetail.toString();
					if (u.getUid() == 1010) { // Sharing wifi
						mWifiSippers.add(app);
					} else if (u.getUid() == 1002) { // Sharing bluetooth
						mBluetoothSippers.add(app);
					} else {
						mUsageList.add(app);
					}
					// osApp keeps the entry of uid 0, which receives the awake-time remainder
					// after the loop.
					if (u.getUid() == 0) {
						osApp = app;
					}
				}

				// Sharing uids feed mWifiPower or mBluetoothPower and stay out of mTotalPower
				// here; their power reaches the total through the WIFI and BLUETOOTH entries.
				if (p != 0) {
					if (u.getUid() == 1010) { // Sharing wifi
						mWifiPower += p;
					} else if (u.getUid() == 1002) { // Sharing bluetooth
						mBluetoothPower += p;
					} else {
						if (p > mMaxPower)
							mMaxPower = p;
						mTotalPower += p;
					}
				}
			}

			// The device has probably been awake for longer than the screen on
			// time and application wake lock time would account for. Assign
			// this extra time to Android OS.
			if (osApp != null) {
				// Battery uptime in ms minus the app wakelock time and screen-on time, e.g. 600000
				// - (200000 + 300000) = 100000 ms charged at the CPU-awake current.
				long wakeTimeMillis = mStats.computeBatteryUptime(
						SystemClock.uptimeMillis() * 1000, which) / 1000;
				wakeTimeMillis -= appWakelockTime
						+ (mStats.getScreenOnTime(uSecNow, which) / 1000);
				// A non-positive remainder means apps and screen already cover the awake time, so
				// nothing is added.
				if (wakeTimeMillis > 0) {
					double power = (wakeTimeMillis * mPowerProfile
							.getAveragePower(PowerProfile.POWER_CPU_AWAKE)) / 1000;
					osApp.wakeLockTime += wakeTimeMillis;
					osApp.value += power;
					// Both value and values[0] are updated so the two views of the entry stay
					// equal.
					osApp.values[0] += power;
					if (osApp.value > mMaxPower)
						mMaxPower = osApp.value;
					mTotalPower += power;
				}
			}
		} catch (Throwable t) {
			LoggerFactory.getTraceLogger().error(TAG, t);
		}
	}

	/**
	 * Blends mobile and Wi-Fi per-byte cost by how many bytes went over each. Returns 0 when no
	 * bytes were moved and -1.0 if any query throws, which processAppUsage treats as "skip".
	 */
	private double getAverageDataCost() {
		try {
			final long WIFI_BPS = 1000000;
			final long MOBILE_BPS = 200000;
			final double WIFI_POWER = mPowerProfile
					.getAveragePower(PowerProfile.POWER_WIFI_ACTIVE) / 3600;
			final double MOBILE_POWER = mPowerProfile
					.getAveragePower(PowerProfile.POWER_RADIO_ACTIVE) / 3600;
			final long mobileData = mStats
					.getMobileTcpBytesReceived(mStatsType)
					+ mStats.getMobileTcpBytesSent(mStatsType);
			final long wifiData = mStats.getTotalTcpBytesReceived(mStatsType)
					+ mStats.getTotalTcpBytesSent(mStatsType) - mobileData;
			// Mobile throughput is measured from radio uptime when there is any, otherwise a fixed
			// 200000 bits per second is assumed.
			final long radioDataUptimeMs = mStats.getRadioDataUptime() / 1000;
			final long mobileBps = radioDataUptimeMs != 0 ? mobileData * 8
					* 1000 / radioDataUptimeMs : MOBILE_BPS;

			// Cost per byte is hourly current divided by bytes per second. For example, with no
			// radio uptime the divisor is 200000/8 = 25000, and the Wi-Fi divisor is always
			// 125000.
			double mobileCostPerByte = MOBILE_POWER
					/ (mobileBps / 8 != 0 ? mobileBps / 8 : MOBILE_BPS / 8);
			double wifiCostPerByte = WIFI_POWER / (WIFI_BPS / 8);
			// Weighted average, e.g. 1000 mobile bytes and 3000 Wi-Fi bytes give (1000*mobileCost
			// + 3000*wifiCost)/4000.
			if (wifiData + mobileData != 0) {
				return (mobileData * mobileCostPerByte + wifiData
						* wifiCostPerByte)
						/ (mobileData + wifiData);
			} else {
				return 0;
			}
		} catch (Throwable t) {
			return -1.0;
		}
	}

	/**
	 * Adds one device-wide entry per hardware component, all measured against the same battery
	 * realtime. addWiFiUsage and addBluetoothUsage depend on totals left by the app pass.
	 */
	private void processMiscUsage() {
		final int which = mStatsType;
		final long uSecTime = SystemClock.elapsedRealtime() * 1000;
		final long uSecNow = mStats.computeBatteryRealtime(uSecTime, which);

		addPhoneUsage(uSecNow);
		addScreenUsage(uSecNow);
		addWiFiUsage(uSecNow);
		addBluetoothUsage(uSecNow);
		addIdleUsage(uSecNow); // Not including cellular idle power
		addRadioUsage(uSecNow);
	}

	/**
	 * Phone-call time priced at the active-radio current; failures drop just this entry.
	 */
	private void addPhoneUsage(long uSecNow) {
		try {
			long phoneOnTimeMs = mStats.getPhoneOnTime(uSecNow, mStatsType) / 1000;
			double phoneOnPower = mPowerProfile
					.getAveragePower(PowerProfile.POWER_RADIO_ACTIVE)
					* phoneOnTimeMs / 1000;
			addEntry(DrainType.PHONE, phoneOnTimeMs, phoneOnPower);
		} catch (Throwable t) {

		}
	}

	/**
	 * Screen power is a base screen-on current for the whole on time plus a brightness share per
	 * bin.
	 */
	private void addScreenUsage(long uSecNow) {
		try {
			double power = 0;
			long screenOnTimeMs = mStats.getScreenOnTime(uSecNow, mStatsType) / 1000;
			power += screenOnTimeMs
					* mPowerProfile
							.getAveragePower(PowerProfile.POWER_SCREEN_ON);
			final double screenFullPower = mPowerProfile
					.getAveragePower(PowerProfile.POWER_SCREEN_FULL);
			// Five brightness bins are priced at the bin midpoint as a fraction of full power: bin
			// 0 at 0.1, bin 4 at 0.9.
			for (int i = 0; i < 5; i++) {
				double screenBinPower = screenFullPower * (i + 0.5f)
						/ 5;
				long brightnessTime = mStats.getScreenBrightnessTime(i,
						uSecNow, mStatsType) / 1000;
				power += screenBinPower * brightnessTime;
			}
			power /= 1000;
			addEntry(DrainType.SCREEN, screenOnTimeMs, power);
		} catch (Throwable t) {

		}
	}

	/**
	 * Cell radio power sums time in each of five signal-strength bins times that bin's current,
	 * plus the signal-scanning time.
	 */
	private void addRadioUsage(long uSecNow) {
		try {
			double power = 0;
			long signalTimeMs = 0;
			for (int i = 0; i < 5; i++) {
				long strengthTimeMs = mStats.getPhoneSignalStrengthTime(i,
						uSecNow, mStatsType) / 1000;
				power += strengthTimeMs / 1000
						* mPowerProfile.getAveragePower(
								PowerProfile.POWER_RADIO_ON, i);
				signalTimeMs += strengthTimeMs;
			}
			long scanningTimeMs = mStats.getPhoneSignalScanningTime(
					uSecNow, mStatsType) / 1000;
			power += scanningTimeMs
					/ 1000
					* mPowerProfile
							.getAveragePower(PowerProfile.POWER_RADIO_SCANNING);
			BatterySipper bs = addEntry(DrainType.CELL, signalTimeMs, power);
			// Share of signal time spent in bin 0, e.g. 3000 of 60000 ms gives 5.0; it is skipped
			// when there is no signal time, to avoid division by zero.
			if (signalTimeMs != 0) {
				bs.noCoveragePercent = mStats.getPhoneSignalStrengthTime(0,
						uSecNow, mStatsType) / 1000 * 100.0 / signalTimeMs;
			}
		} catch (Throwable t) {

		}
	}

	/**
	 * Charges global Wi-Fi running time not already billed to apps, clamped at zero, plus the
	 * power of the Wi-Fi sharing uid.
	 */
	private void addWiFiUsage(long uSecNow) {
		try {
			long onTimeMs = mStats.getWifiOnTime(uSecNow, mStatsType) / 1000;
			long runningTimeMs = mStats.getGlobalWifiRunningTime(uSecNow,
					mStatsType) / 1000;
			runningTimeMs -= mAppWifiRunning;
			if (runningTimeMs < 0)
				runningTimeMs = 0;

			final double normalPower = mPowerProfile
					.getAveragePower(PowerProfile.POWER_WIFI_ON);
			final double powerWhilePlugged = mPowerProfile
					.getAveragePower(PowerProfile.POWER_WIFI_ACTIVE) / 10;
			// Uses the smaller of the Wi-Fi-on current and a tenth of the active current.
			final double wifiOnPower = normalPower > powerWhilePlugged ? powerWhilePlugged
					: normalPower;

			double wifiPower = (wifiOnPower * runningTimeMs
					+ onTimeMs * 0 * wifiOnPower) / 1000;

			// mWifiPower goes through addEntry, so the sharing uid's power joins mTotalPower here.
			BatterySipper bs = addEntry(DrainType.WIFI, runningTimeMs,
					wifiPower + mWifiPower);
			aggregateSippers(bs, mWifiSippers, "WIFI");
		} catch (Throwable t) {

		}
	}

	/**
	 * Bluetooth power is on-time current plus a per-ping cost, plus the power already computed for
	 * the Bluetooth sharing uid.
	 */
	private void addBluetoothUsage(long uSecNow) {
		try {
			long btOnTimeMs = mStats.getBluetoothOnTime(uSecNow, mStatsType) / 1000;
			double btPower = btOnTimeMs
					* mPowerProfile
							.getAveragePower(PowerProfile.POWER_BLUETOOTH_ON)
					/ 1000
					+ (mStats.getBluetoothPingCount() * mPowerProfile
							.getAveragePower(PowerProfile.POWER_BLUETOOTH_AT_CMD)) / 1000;
			BatterySipper bs = addEntry(DrainType.BLUETOOTH, btOnTimeMs,
					btPower + mBluetoothPower);
			aggregateSippers(bs, mBluetoothSippers, "Bluetooth");
		} catch (Throwable t) {

		}
	}

	/**
	 * Adds the times and byte counts of the sharing sippers into the device-wide entry; their
	 * power is not added here because it already came in through mWifiPower or mBluetoothPower.
	 */
	private void aggregateSippers(BatterySipper bs,
			List<BatterySipper> from, String tag) {
		try {
			for (int i = 0; i < from.size(); i++) {
				BatterySipper wbs = from.get(i);
				if (DEBUG)
					Log.d(TAG, tag + " adding sipper " + wbs + ": cpu="
							+ wbs.cpuTime);
				bs.cpuTime += wbs.cpuTime;
				bs.gpsTime += wbs.gpsTime;
				bs.wifiRunningTime += wbs.wifiRunningTime;
				bs.cpuFgTime += wbs.cpuFgTime;
				bs.wakeLockTime += wbs.wakeLockTime;
				bs.tcpBytesReceived += wbs.tcpBytesReceived;
				bs.tcpBytesSent += wbs.tcpBytesSent;

			}
		} catch (Throwable t) {

		}
	}

	/**
	 * Idle time is battery realtime minus screen-on time, priced at the lower of the CPU idle
	 * current and a twenty-fifth of the active current.
	 */
	private void addIdleUsage(long uSecNow) {
		try {
			long idleTimeMs = (uSecNow - mStats.getScreenOnTime(uSecNow,
					mStatsType)) / 1000;
			final double normalPower = mPowerProfile
					.getAveragePower(PowerProfile.POWER_CPU_IDLE);
			final double mediaPower = mPowerProfile
					.getAveragePower(PowerProfile.POWER_CPU_ACTIVE) / 25;
			addEntry(DrainType.IDLE, idleTimeMs, (normalPower < mediaPower ? normalPower
					: mediaPower) * idleTimeMs / 1000);
		} catch (Throwable t) {

		}
	}

	/**
	 * Each device-wide entry has no uid and updates the shared max and total as it is added, so
	 * the percent computed in refresh() includes it.
	 */
	private BatterySipper addEntry(DrainType drainType, long time, double power) {
		if (power > mMaxPower)
			mMaxPower = power;
		mTotalPower += power;
		BatterySipper bs = new BatterySipper(drainType, null, new double[] {
				power });
		bs.usageTime = time;
		mUsageList.add(bs);
		return bs;
	}

	/**
	 * Treats values closer than 0.00001 as equal; used to decide whether an item is worth logging
	 * and ranking.
	 */
	private boolean isDoubleEqualTo(double d1, double d2) {
		return Math.abs(d1 - d2) < 0.00001;
	}

	/**
	 * Output is controlled by the DEBUG constant, which is false here.
	 */
	private static final void log(String msg) {
		if (DEBUG) {
			Log.i(TAG, msg);
		}
	}

	/**
	 * Logs charging state, plug type and charge level as a fraction of scale.
	 */
	private void printBatteryLevel() {
		IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// With a null receiver this returns the current sticky battery intent without registering
		// anything.
		Intent batteryStatus = mContext.registerReceiver(null, ifilter);

		if (batteryStatus != null) {
			// Are we charging / charged?
			int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
			boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
					|| status == BatteryManager.BATTERY_STATUS_FULL;

			// How are we charging?
			int chargePlug = batteryStatus.getIntExtra(
					BatteryManager.EXTRA_PLUGGED, -1);
			boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
			boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;

			// Calculate the battery percentage
			int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			float battery_percent = -1.0f;
			// Gives a 0 to 1 fraction, e.g. level 45 on scale 100 gives 0.45, and stays -1.0 when
			// either extra is missing.
			if (level != -1 && scale != -1) {
				battery_percent = ((float) level / (float) scale);
			}

			LoggerFactory.getTraceLogger().warn(
					TAG,
					"isCharging = " + isCharging + ", usbCharge = " + usbCharge
							+ ", acCharge = " + acCharge + ", percent = "
							+ battery_percent);
		}
	}
}
