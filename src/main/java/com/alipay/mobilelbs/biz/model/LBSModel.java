/*
 * Holds one location fix and its reverse-geocoding result side by side as a serializable pair;
 * both fields start null and are set and read independently, with no checks between them.
 */
package com.alipay.mobilelbs.biz.model;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;

import java.io.Serializable;

/**
 * 定位结果（LBSLocation）与逆地理编码结果（ReGeocodeResult）的数据模型
 */
public class LBSModel implements Serializable{

	private LBSLocation mLBSLocation;
	private ReGeocodeResult mReGeocodeResult;
	
	public LBSLocation getmLBSLocation() {
		return mLBSLocation;
	}
	public void setmLBSLocation(LBSLocation mLBSLocation) {
		this.mLBSLocation = mLBSLocation;
	}
	public ReGeocodeResult getmReGeocodeResult() {
		return mReGeocodeResult;
	}
	public void setmReGeocodeResult(ReGeocodeResult mReGeocodeResult) {
		this.mReGeocodeResult = mReGeocodeResult;
	}
	
}
