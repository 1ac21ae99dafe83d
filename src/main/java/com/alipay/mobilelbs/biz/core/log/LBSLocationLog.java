/*
 * Holds the fields that every location log shares. In printLog it writes them, together with
 * network, Wi-Fi and permission values read from LBSBatteryMonitor, into one behavor object that
 * subclasses then complete and send. It never sends the event itself.
 */
package com.alipay.mobilelbs.biz.core.log;

import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobilelbs.biz.core.monitor.LBSBatteryMonitor;
import com.nortenix.dex2jar2;

import java.io.Serializable;

/**
 * 公共日志信息
 *
 */
public class LBSLocationLog implements Serializable{
	public static final String TAG = "LBSLocationLog";
	public static final String BEHAVIOURPRO = "LBS";

	public String seedId = "";
	
	//业务方标识
	public String bizType;

	public String errorcode;

	public String isLocationSuccess;

	public String locatingInterval;

    public String isH5;

    /**
	 * 日志对象
	 */
	public Behavor behavor = new Behavor();
	
	
	/**
     * 入库日志
     */
    public void printLog() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        // Initialised on every printLog call, ahead of the monitor getters that follow.
        LBSBatteryMonitor.init();
        behavor.setBehaviourPro(BEHAVIOURPRO);

        behavor.addExtParam("isH5",this.isH5);
        behavor.addExtParam("errorCode",this.errorcode);
        behavor.addExtParam("rssi", LBSBatteryMonitor.getRssi());
        behavor.addExtParam("bssid", LBSBatteryMonitor.getBssid());
        behavor.addExtParam("netType", LBSBatteryMonitor.getNetType());
        behavor.addExtParam("isBackGround", LBSBatteryMonitor.isBackGround());
        behavor.addExtParam("lbsSdkVersion", LBSBatteryMonitor.getSdkVersion());
        behavor.addExtParam("authorizationStatus", LBSBatteryMonitor.getAuthorizationStatus());
    }

}
