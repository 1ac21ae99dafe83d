/*
 * RPC service that RPCFactory builds for INDEPEND and any type other than VERIFY; it keeps the
 * remote URL from its constructor or setRemoteUrl and takes the application context from the
 * manager in onCreate.
 */
package com.alipay.mobile.security.bio.common.rpc;

import com.alipay.mobile.security.bio.service.BioServiceManager;

public class NormalRPCService extends BaseRPCService  {
	
	public NormalRPCService(String remoteUrl) { 
		this.remoteUrl = remoteUrl;
	}
	
	@Override
	public <T> T getRpcProxy(Class<T> clazz) {
		return null;
	}

	@Override
	public void onCreate(BioServiceManager manager) {
		super.onCreate(manager);
		this.context = manager.getBioAplicationContext();
	}

	@Override
	public void setRemoteUrl(String remoteUrl) {
		this.remoteUrl = remoteUrl;
	}

}
