/*
 * Sends one position to the locate-optimize protobuf RPC and returns its response. The request
 * carries the app key, the fix, device identifiers and the MACs of nearby Wi-Fi entries. Lookup
 * and RPC errors are logged and turn into a null result, so callers check for null and for the
 * status code.
 */
package com.alipay.mobilelbs.biz.core;

import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.LBSInfoService;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.map.model.WifiItemInfo;
import com.alipay.mobilelbs.rpc.locateoptimize.LocateOptimizeService;
import com.alipay.mobilelbs.rpc.locateoptimize.req.LocateOptimizeRequestPB;
import com.alipay.mobilelbs.rpc.locateoptimize.resp.LocateOptimizeResponsePB;

import java.util.ArrayList;
import java.util.List;

public final class LocateOptimizeRpc {
	
	public static LocateOptimizeResponsePB locateOptimize(
			String appKey, double accuracy, double latitude, double longitude) {
		// Stays null when the service lookup, request building or call throws. Nothing is
		// rethrown.
		LocateOptimizeResponsePB response = null;
		try{
			LocateOptimizeService service = generateRpcService();
			LocateOptimizeRequestPB req = createOptimizeRequest(
					appKey, accuracy, latitude, longitude);
			response = service.locate(req);
		}catch(Throwable e){
        	LoggerFactory.getTraceLogger().error("LBSOptimizeLocation", "error, doNeedOptimizeRequest="+e);
		}
		return response;
	}
	
	private static List<String> getBssidList() {
		// Starts empty and is returned even after an error, so the request is still sent without
		// BSSIDs.
		List<String> list = new ArrayList<String>();
		try {
			LBSInfoService lbsInfoService = generateLBSInfoService();
			List<WifiItemInfo> infoList = lbsInfoService.getWifiInfo(10);
			if (infoList == null || infoList.isEmpty()) {
	        	LoggerFactory.getTraceLogger().error("LBSOptimizeLocation", "getBssidList, infoList=null or empty");
				return list;
			}
			for (int i = 0; i < infoList.size(); i++) {
				WifiItemInfo info = infoList.get(i);
				// Null entries are skipped, so the list can be shorter than infoList.
				if (info != null) {
					list.add(info.getMac());
				}
			}
        	LoggerFactory.getTraceLogger().error("LBSOptimizeLocation", "getBssidList, list.size()="+list.size());
		} catch (Throwable e) {
        	LoggerFactory.getTraceLogger().error("LBSOptimizeLocation", "getBssidList, error="+e.getMessage());
		}
		return list;
	}

	private static LocateOptimizeService generateRpcService() {
		RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance()
				.getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
		// Returns a protobuf proxy, which matches the PB request and response types.
		return rpcService.getPBRpcProxy(LocateOptimizeService.class);
	}
	
	private static LBSInfoService generateLBSInfoService() {
		return (LBSInfoService) LauncherApplicationAgent.getInstance()
				.getMicroApplicationContext().findServiceByInterface(LBSInfoService.class.getName());
	}
	
	private static LocateOptimizeRequestPB createOptimizeRequest(
			String appKey, double accuracy, double latitude, double longitude) {
		LocateOptimizeRequestPB req = new LocateOptimizeRequestPB();
        req.appKey = appKey;
        req.accuracy = accuracy;
        req.latitude = latitude;
        req.longitude = longitude;
        req.utdid = DeviceInfo.getInstance().getmDid();
        req.imei = DeviceInfo.getInstance().getImei();
        req.os = "android";
        // Gathers Wi-Fi data on the calling thread each time a request is built.
        req.bssids = LocateOptimizeRpc.getBssidList();
        return req;
	}
}
