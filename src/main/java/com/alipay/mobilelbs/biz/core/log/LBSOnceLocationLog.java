/*
 * Reports one single-location attempt. printLog first lets the parent add the shared fields. It
 * then sets the seed, business caller, total interval and success flag, and adds coordinates,
 * regeocode results, timing settings, AMap-derived location details and device properties as extra
 * params. The behaviour event is gated on the two interval strings, while the summary trace line
 * is always written.
 */
package com.alipay.mobilelbs.biz.core.log;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.util.MonitorUtils;
import com.alipay.mobile.monitor.util.NetUtils;
import com.alipay.mobilelbs.biz.core.monitor.LBSBatteryMonitor;
import com.amap.api.location.AMapLocation;
import com.nortenix.dex2jar2;

/**
 * 单次定位性能日志
 *
 */
public class LBSOnceLocationLog extends LBSLocationLog {

    public String isService;
	/**
	 * 单次定位纬度
	 */
    public String latitude;
	/**
	 * 单次定位经度
	 */
    public String longitude;
	/**
	 * 定位时间戳
	 */
    public String timestamp;
	/**
	 * 定位精度
	 */
    public String horizontalAccuracy;
	/**
	 * 定位方式
	 */
    public String locationmode;
	/**
	 * 是否连续定位
	 */
	public String iscontinius;
	/**
	 * 是否偏差纠正
	 */
    public String isRectify;
	/**
	 * 是否降级补偿
	 */
    public String isCompensation;
	/**
	 * 服务类型
	 */
	public String serviceType;
	/**
	 * 缓存时间
	 */
	public String cacheTimeValue;

	/**
	 * 超时时间
	 */
	public String timeoutValue;
	/**
	 * 逆地址解析是否成功
	 */
	public String reGeoCodeSuccess;
	/**
	 * 逆地址解析的模式
	 */
	public String reGeoCodeMode;
	/**
	 * 逆地址解析的等级
	 */
	public String reGeoCodeLevel;
	/**
	 * 逆地址解析的adcode
	 */
	public String reGeoCodeAdcode;
	/**
	 * sdk状态
	 */
	public String sdkFlag;
	/**
	 * 是否超时
	 */
	public String isTimeout;


	/**
	 * 单次定位总间隔
	 */
	public String totalInterval;


	/**
	 * Not set by the constructor; passed unchanged to the three LBSBatteryMonitor getters in
	 * printLog.
	 */
	public AMapLocation aMapLocation;
	
	/**
	 * 单次定位默认id
	 */
	public LBSOnceLocationLog(){
		// Seed copied into the event by printLog; the old-interface path in LBSLogAgentUtil also
		// prints through this class, so it reports under the same seed.
		this.seedId = "AP_LOCATION_PERFORMANCE";
	}

	/**
     * 入库日志
     */   
    public void printLog() {
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
		super.printLog();
		
		behavor.setSeedID(this.seedId);
		behavor.setParam1(this.bizType);
		// Param2 carries totalInterval here, unlike the continuous log, which uses
		// locatingInterval; the locating interval goes into the extra params instead.
		behavor.setParam2(this.totalInterval);
		behavor.setParam3(this.isLocationSuccess);
		behavor.addExtParam("latitude", this.latitude);
		behavor.addExtParam("longitude", this.longitude);
		behavor.addExtParam("timestamp", this.timestamp);
		behavor.addExtParam("horizontalAccuracy", this.horizontalAccuracy);
		behavor.addExtParam("locationmode", this.locationmode);
		behavor.addExtParam("iscontinius", this.iscontinius);
		behavor.addExtParam("locatingInterval", this.locatingInterval);
		behavor.addExtParam("isRectify", this.isRectify);
		behavor.addExtParam("isCompensation", this.isCompensation);
		behavor.addExtParam("serviceType", this.serviceType);
		behavor.addExtParam("cacheTimeValue",this.cacheTimeValue);
		behavor.addExtParam("timeoutValue",this.timeoutValue);
		behavor.addExtParam("reGeoCodeSuccess",this.reGeoCodeSuccess);
		behavor.addExtParam("reGeoCodeMode",this.reGeoCodeMode);
		behavor.addExtParam("reGeoCodeLevel",this.reGeoCodeLevel);
		behavor.addExtParam("reGeoCodeAdcode",this.reGeoCodeAdcode);
		behavor.addExtParam("sdkFlag",this.sdkFlag);
		behavor.addExtParam("isTimeout",this.isTimeout);
		behavor.addExtParam("isService",this.isService);
		behavor.addExtParam("locationType", LBSBatteryMonitor.getLocationType(aMapLocation));
		behavor.addExtParam("locationDetail", LBSBatteryMonitor.getLocationDetail(aMapLocation));
		behavor.addExtParam("gpsStatus", LBSBatteryMonitor.getGpsStatus(aMapLocation));
		behavor.addExtParam("ssid",LBSBatteryMonitor.getSsid());
		behavor.addExtParam("cellInfoState",LBSBatteryMonitor.getCellInfoState());
        behavor.addExtParam("qosLevel",LBSBatteryMonitor.getQosLevel());
        behavor.addExtParam("mcc",LBSBatteryMonitor.getMcc());
		behavor.addExtParam("romVersion",LoggerFactory.getDeviceProperty().getRomVersion());
		behavor.addExtParam("phoneBrand",LoggerFactory.getDeviceProperty().getBrandName());
		behavor.addExtParam("displayId",LoggerFactory.getDeviceProperty().getDisplayID());
		behavor.addExtParam("phoneFinger",LoggerFactory.getDeviceProperty().getFingerPrint());
		behavor.addExtParam("network",NetUtils.getNetworkTypeOptimized());

		//定位时长须在[0, 31000)内、总时长须在[0, 76000)内才打点，否则不打点
		if(!TextUtils.isEmpty(locatingInterval)&&!TextUtils.isEmpty(totalInterval)) {
			try {
				long locationTime = Long.parseLong(this.locatingInterval);
				long totalTime = Long.parseLong(this.totalInterval);
				// Example: locatingInterval "30000" with totalInterval "75999" passes; "31000" or
				// "-1" fails, and only a trace error is written, with no event.
				if(locationTime>=0&&locationTime<31000L
						&&totalTime>=0&&totalTime<76000L) {
					LoggerFactory.getBehavorLogger().event(null, behavor);
				}else {
					LoggerFactory.getTraceLogger().error(TAG, "lbs_mdap_once: 为什么走到a不埋点，求好心人把我丢给张三");
				}
			}catch (Throwable e) {
				// A non-numeric interval such as "abc" makes parseLong throw, so the event is
				// dropped and the exception is traced.
				LoggerFactory.getTraceLogger().error(TAG, "lbs_mdap_once: 为什么走到b不埋点，求好心人把我丢给张三",e);
			}
		}else{
			LoggerFactory.getBehavorLogger().event(null, behavor);
		}
		
		// This trace line is written whether or not the event was sent.
		StringBuilder sb = new StringBuilder("lbs_mdap_once");
		sb.append(", seedID: ").append(this.seedId);
		sb.append(", businessCaller: ").append(this.bizType);
		sb.append(", totalInterval: ").append(this.totalInterval);
		sb.append(", isLocationSuccess: ").append(this.isLocationSuccess);		
		MonitorUtils.fillBufferWithParams(sb, behavor.getExtParams(), null);
		LoggerFactory.getTraceLogger().info(TAG, sb.toString());
    }

}
