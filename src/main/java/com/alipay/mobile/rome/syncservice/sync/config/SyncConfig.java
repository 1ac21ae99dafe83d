/*
 * Holds process-wide retransmit settings in static fields. They start at 5 and 3 and change only
 * through the range-checked setters.
 */
package com.alipay.mobile.rome.syncservice.sync.config;

public class SyncConfig {

	private static int mRetransmitInterval;
	private static int mMaxRetransmitTimes;

	private final static int DEFAULT_RETRANSMIT_INTERVAL = 5;    // 默认重发间隔
	private final static int DEFAULT_MAX_RETRANSMIT_TIMES = 3;

	static {
		mMaxRetransmitTimes = DEFAULT_MAX_RETRANSMIT_TIMES;
		mRetransmitInterval = DEFAULT_RETRANSMIT_INTERVAL;
	}

	public static void setRetransmitInterval(int interval) {
		// Values outside 1..120 are ignored without error, so setRetransmitInterval(0) keeps the
		// previous interval.
		if (interval < 1 || interval > 120) {
			return;
		}

		mRetransmitInterval = interval;
	}

	public static void setMaxRetransmitTimes(int times) {
		// Only 1..10 is accepted; setMaxRetransmitTimes(11) leaves the count unchanged.
		if (times < 1 || times > 10) {
			return;
		}

		mMaxRetransmitTimes = times;
	}

	public static int getRetransmitInterval() {
		return mRetransmitInterval;
	}

	public static int getMaxRetransmitTimes() {
		return mMaxRetransmitTimes;
	}
}
