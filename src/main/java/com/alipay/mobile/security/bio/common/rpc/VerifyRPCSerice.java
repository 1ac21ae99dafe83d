/*
 * RPC service backed by the verifyidentity module: onCreate fetches that module's IRpcService from
 * MicroModuleContext, and getRpcProxy forwards requests to it. Proxies come back null until
 * onCreate has obtained the service.
 */
package com.alipay.mobile.security.bio.common.rpc;

import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.verifyidentity.engine.MicroModuleContext;
import com.alipay.mobile.verifyidentity.rpc.IRpcService;

public class VerifyRPCSerice extends BaseRPCService { 
	
	IRpcService rpcService ; 
	
	public VerifyRPCSerice(String url) {
	}
	
	@Override
	public <T> T getRpcProxy(Class<T> clazz) {
		// Returns null for a null class or when onCreate got no service, so callers must check the
		// result.
		if(clazz == null || rpcService == null){
			return null;
		}
		return rpcService.getRpcProxy(clazz);
	}
	
	@Override
	public void onCreate(BioServiceManager manager) {
		super.onCreate(manager);
		// Failures are only logged, so rpcService stays null and onCreate never throws to its
		// caller.
		try {
			rpcService = MicroModuleContext.getInstance().getRpcService();
			if(rpcService == null){
				BioLog.e("VerifyRPCSerice  init error");
			} 
		} catch (Exception e) {
			BioLog.e("VerifyRPCSerice  init:"+e.toString());
		}
	}
	
	@Override
	public void setRemoteUrl(String remoteUrl) {}

}
