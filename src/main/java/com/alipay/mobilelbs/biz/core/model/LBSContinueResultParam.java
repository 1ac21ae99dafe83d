/*
 * Collects a continuous-location run's results in plain fields and converts them into a new
 * LBSContinueLocationLog that is ready for printing.
 */
package com.alipay.mobilelbs.biz.core.model;

import com.alipay.mobilelbs.biz.core.log.LBSContinueLocationLog;

import java.io.Serializable;

/**
 * 连续定位结果信息入参类
 *
 */
public class LBSContinueResultParam implements Serializable {

	/**
	 * 连续定位结果信息集合
	 */
	public long mStartTime=0L;
	public long mEndTime=0L;
	public long mSucCount=0L;
	public long mFailCount=0L;
	public long mTotalCount=0L;
	public long mErrorAccount=0L;

	/**
	 * Defaults to F, so a param that is never touched reports isH5 and the success flag as F
	 * rather than null.
	 */
	public String isH5 = "F";

	public String mBizType="";
	public String mErrorCode="";
	public String isLocationSuccess="F";

	public String mLocationListStr="";
	public String mLocatingInterval="";

	// 初始化连续定位日志
	public LBSContinueLocationLog initContinueLocationLog() {
		LBSContinueLocationLog cLoglog = new LBSContinueLocationLog();
		cLoglog.bizType = mBizType;
		cLoglog.locatingInterval = mLocatingInterval;
		cLoglog.isLocationSuccess = isLocationSuccess;

		cLoglog.locations = mLocationListStr;
		// Times are stored as decimal strings, so a time that was never set reports as "0".
		cLoglog.start_timestamp = String.valueOf(mStartTime);
		cLoglog.end_timestamp = String.valueOf(mEndTime);
		cLoglog.errorcode = mErrorCode;
		cLoglog.isH5 = isH5;
		// Counters are copied one-to-one; mErrorAccount becomes dataErrorAccount.
		cLoglog.totalAccount = mTotalCount;
		cLoglog.successAccount = mSucCount;
		cLoglog.failAccount = mFailCount;
		cLoglog.dataErrorAccount = mErrorAccount;

		return cLoglog;
	}
}
