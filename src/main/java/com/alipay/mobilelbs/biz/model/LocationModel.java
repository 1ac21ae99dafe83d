/*
 * Flattens an LBSLocation into public primitive fields that can be serialized, and rebuilds a
 * fresh LBSLocation from them, mapping bearing to mDirection and back.
 */
package com.alipay.mobilelbs.biz.model;

import com.alipay.mobile.common.lbs.LBSLocation;

import java.io.Serializable;

/**
 * 定位结果模型
 */
public class LocationModel implements Serializable{

	/**
	 * A blank model has every reading at zero but stamps mLocalTime with the current clock, unlike
	 * a model built from a null location, whose mLocalTime stays 0.
	 */
	public LocationModel() {
    	super();
    	this.mLatitude			= 0;
    	this.mLongitude			= 0;
    	this.mAccuracy			= 0;
    	this.mSpeed				= 0;
    	this.mAltitude			= 0;
    	this.mDirection			= 0;
    	this.mLocationTime		= 0;
    	this.mLocalTime			= System.currentTimeMillis();
	}

    public LocationModel(LBSLocation location) {
    	super();
    	if (location == null) {
			return;
		}
    	this.mLatitude			= location.getLatitude();
    	this.mLongitude			= location.getLongitude();
    	this.mAccuracy			= location.getAccuracy();
    	this.mSpeed				= location.getSpeed();
    	this.mAltitude			= location.getAltitude();
    	this.mDirection			= location.getBearing();
    	// The location time is a reference that may be null; assigning it unguarded would unbox
    	// null and throw, so in that case it stays 0.
    	if (location.getLocationtime() != null) {	//定位时间可能为空
			this.mLocationTime		= location.getLocationtime();
		}
    	this.mLocalTime			= location.getLocalTime(); //获取到定位结果的时间
    }
    
	/**
	 * 使用LocationModel初始化LBSLocation
	 * 
	 * @return
	 */
    public LBSLocation initLBSLocationFromLocationModel() {
    	// Builds a new object on each call; a location time that was null on input comes back as
    	// 0, not null.
    	LBSLocation lbsLocation = new LBSLocation();
    	lbsLocation.setLatitude(mLatitude);
    	lbsLocation.setLongitude(mLongitude);
    	lbsLocation.setAccuracy(mAccuracy);
    	lbsLocation.setSpeed(mSpeed);
    	lbsLocation.setAltitude(mAltitude);
    	lbsLocation.setBearing(mDirection);
    	lbsLocation.setLocationtime(mLocationTime);
    	lbsLocation.setLocalTime(mLocalTime);
    	return lbsLocation;
    }
    
	private static final long serialVersionUID = -7163101445442141936L;

    public double mLatitude;
    public double mLongitude;
    public float mAccuracy;
    public float mSpeed;
    public double mAltitude;
    public float mDirection;
    public long mLocationTime;
    public long mLocalTime; //获取到定位结果的时间
}
