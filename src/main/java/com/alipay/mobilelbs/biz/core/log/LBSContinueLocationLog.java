/*
 * Carries the counters, location list and time bounds of one continuous-location run and reports
 * them as a single behaviour event plus a matching trace line. The parent's printLog runs first
 * and stamps the shared network and device fields onto the same behavor object. This class then
 * sets the seed and three params and appends its own extra params before the event is sent.
 */
package com.alipay.mobilelbs.biz.core.log;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.util.MonitorUtils;
import com.nortenix.dex2jar2;

/**
 * 连续定位性能日志
 *
 */
public class LBSContinueLocationLog extends LBSLocationLog{
	
	//线程定位总次数
	public long totalAccount=0;
	//线程定位成功次数
	public long successAccount=0;
	//线程定位失败次数
	public long failAccount=0;
	//线程获取业务方数据为空的次数
	public long dataErrorAccount=0;

	//location集合
	public String locations = "";
	//开始时间戳
	public String start_timestamp="";
	//结束时间戳
	public String end_timestamp="";
	/**
	 * 默认日志种子
	 */
	public LBSContinueLocationLog(){
		// Fixed seed that printLog copies into the event, marking the record as a
		// continuous-location log.
		this.seedId = "LBS_CONTINUE";
	}
	
	/**
     * 入库日志
     */
    public void printLog() {
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
		// Must run before the event is sent, so that the shared fields end up in the same behavor
		// that goes out.
		super.printLog();
		behavor.setSeedID(this.seedId);
		behavor.setParam1(this.bizType);
		behavor.setParam2(this.locatingInterval);
		behavor.setParam3(this.isLocationSuccess);
		behavor.addExtParam("locations", this.locations);
		behavor.addExtParam("startup_timestamp", this.start_timestamp);
		behavor.addExtParam("end_timestamp", this.end_timestamp);
		behavor.addExtParam("totalAccount", String.valueOf(this.totalAccount));
		behavor.addExtParam("successAccount", String.valueOf(this.successAccount));
		behavor.addExtParam("failAccount", String.valueOf(this.failAccount));
		behavor.addExtParam("dataErrorAccount", String.valueOf(this.dataErrorAccount));


		// The trace line built below reads behavor's extra params back, so it shows exactly what
		// was sent, including the fields added by the parent.
		LoggerFactory.getBehavorLogger().event(null, behavor);
		
		StringBuilder sb = new StringBuilder("lbs_mdap_cont");
		sb.append(", seedID: ").append(this.seedId);
		sb.append(", businessCaller: ").append(this.bizType);
		sb.append(", locatingInterval: ").append(this.locatingInterval);
		sb.append(", isLocationSuccess: ").append(this.isLocationSuccess);
		MonitorUtils.fillBufferWithParams(sb, behavor.getExtParams(), null);
		LoggerFactory.getTraceLogger().info(TAG, sb.toString());
    }

}
