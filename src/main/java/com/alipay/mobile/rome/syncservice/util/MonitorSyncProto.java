/*
 * Forwards sync-protocol monitoring events to one static ISyncMonitor that callers install with
 * setSyncMonitor; until one is set, monitor and monitorExp do nothing. Both report under the same
 * point name with an empty last argument, and any Exception thrown while reporting is caught and
 * logged at info level instead of reaching the caller.
 */
package com.alipay.mobile.rome.syncservice.util;

import com.alipay.mobile.rome.syncservice.api.ISyncMonitor;

/**
 * 暴露MonitorProto给脚手架监控
 */
public class MonitorSyncProto {

	private static final String	MONITORPOINT_SYNCPROTO	= "syncproto";

	private static final String LOGTAG = LogUtilSync.PRETAG + MonitorSyncProto.class.getSimpleName();

	/**
	 * Plain static field shared by every caller, read and written without synchronization.
	 */
	private static ISyncMonitor syncMonitor;
	public static ISyncMonitor getSyncMonitor() {
		return syncMonitor;
	}
	public static void setSyncMonitor(ISyncMonitor iSyncMonitor) {
		syncMonitor = iSyncMonitor;
	}

	public static void monitor(String bizType, String bizSubType, String bizId) {
		if (syncMonitor != null) {
			try {
				syncMonitor.onMonitor(MONITORPOINT_SYNCPROTO, bizType, bizSubType, bizId, "");
			} catch (Exception e) {
				LogUtilSync.i(LOGTAG, "monitor:  [ Exception=" + e + " ]");
			}
		}
	}
	public static void monitorExp(String bizType, String bizSubType, String bizId) {
		if (syncMonitor != null) {
			try {
				syncMonitor.onMonitor(MONITORPOINT_SYNCPROTO, bizType, bizSubType, bizId, "");
			} catch (Exception e) {
				LogUtilSync.i(LOGTAG, "monitorExp:  [ Exception=" + e + " ]");
			}
		}
	}
	public static final String SYNC_1001 = "SYNC_1001";
	public static final String SYNC_1003 = "SYNC_1003";
	public static final String SYNC_1004 = "SYNC_1004";
	public static final String SYNC_2001 = "SYNC_2001";
	public static final String SYNC_2002 = "SYNC_2002";
	public static final String SYNC_EXP  = "SYNC_EXP";
}
