/*
 * Gathers the outcome of one location request in typed fields with defaults and converts them into
 * an LBSOnceLocationLog. Along the way, numbers and booleans become strings, and coordinates are
 * taken from the LBSLocation when one is present. Each call to initOnceLocationLog builds a new
 * log object.
 */
package com.alipay.mobilelbs.biz.core.model;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobilelbs.biz.core.log.LBSOnceLocationLog;
import com.amap.api.location.AMapLocation;
import com.nortenix.dex2jar2;

import java.io.Serializable;

/**
 * 单次结果信息入参类
 *
 */
public class LBSOnceResultParam implements Serializable{

	//业务方标识
	public String mBizType = "";
	//H5类型
	public String isH5 = "F";
	//定位服务类型
	public String mServiceType = "1";
	//定位方式
	public String mLocationMode = "lbs";
	//是否连续定位
	public String isContinous = "F";
	//是否偏差纠正
	public String isRectify = "F";
	//是否降级补偿
	public String isCompensation = "F";
	//逆地址解析结果
	public String mReGeoCodeSuccess = "F";
	//逆地址解析方式
	public String mReGeoCodeMode = "";
	//逆地址解析等级
	public int mReGeoCodeLevel = 0;
	//逆地址解析AdCode
	public String mReGeoCodeAdcode = "";
	//错误Code
	public String  mErrorCode= "";
	//定位结果
	public String isLocationSuccess = "F";
	// sdk 成功状态
	public String mSdkFlag = "F";
	//超时
	public boolean mTimeOut = false;
	//单次定位间隔
	public long mLocatingInterval = 0;
	//单次定位总间隔
	public long mTotalInterval = 0;	
	//是否后台
	public String mIsService = "T";
	//单次回调的位置信息
	public LBSLocation mLBSLocation;
	//缓存时间设置
	public long mCacheTimeValue = 0;
	//超时时间设置
	public long mTimeoutValue = 0;	
	//单次回调的位置信息
	public AMapLocation mAMapLocation;
	 //初始化单次日志对象 	
	public LBSOnceLocationLog  initOnceLocationLog(){
		LBSOnceLocationLog logger = new LBSOnceLocationLog();
		logger.bizType = mBizType;
		logger.isH5 = isH5;
		logger.errorcode = mErrorCode;
		// Numeric fields become decimal strings, so an unset interval reports as "0" rather than
		// empty. As a result, LBSOnceLocationLog's range check always runs on logs built here.
		logger.locatingInterval = String.valueOf(mLocatingInterval);
		logger.isLocationSuccess = isLocationSuccess;
		logger.locationmode = mLocationMode;
		logger.iscontinius = isContinous;
		logger.reGeoCodeSuccess = mReGeoCodeSuccess;
		logger.isRectify = isRectify;
		logger.isCompensation = isCompensation;
		logger.serviceType = mServiceType;
		logger.reGeoCodeMode = mReGeoCodeMode;
		logger.reGeoCodeLevel = String.valueOf(mReGeoCodeLevel);
		logger.reGeoCodeAdcode = mReGeoCodeAdcode;
		logger.totalInterval = String.valueOf(mTotalInterval);
		logger.sdkFlag = mSdkFlag;
		// The boolean timeout becomes T or F, matching the string flags used by the other fields.
		logger.isTimeout = mTimeOut?"T":"F";
		logger.aMapLocation = mAMapLocation;
		logger.isService = mIsService;
		logger.timeoutValue = String.valueOf(mTimeoutValue);
		logger.cacheTimeValue = String.valueOf(mCacheTimeValue);
		fillLocation(logger);
		return logger;
	}
	
	private void fillLocation(LBSOnceLocationLog logger){
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
		String timestamp = "";
		// Without a location, latitude, longitude and accuracy are set to empty strings and the
		// timestamp stays empty; with one, each value is its String.valueOf form.
		if(null != mLBSLocation){
			logger.latitude = String.valueOf(mLBSLocation.getLatitude());
			logger.longitude = String.valueOf(mLBSLocation.getLongitude());
			logger.horizontalAccuracy = String.valueOf(mLBSLocation.getAccuracy());
			// The location time is turned into a string as is, so its units are whatever
			// LBSLocation returns.
			timestamp = String.valueOf(mLBSLocation.getLocationtime());
		}else{
			logger.latitude = "";
			logger.longitude = "";
			logger.horizontalAccuracy = "";
		}
		logger.timestamp = timestamp;
	}
}
