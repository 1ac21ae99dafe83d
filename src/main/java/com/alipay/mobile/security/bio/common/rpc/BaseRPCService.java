/*
 * Base for the bio RPC services built by RPCFactory, holding the context, remote URL and service
 * manager that subclasses share; onCreate stores the manager.
 */
package com.alipay.mobile.security.bio.common.rpc;

import android.content.Context;

import com.alipay.mobile.security.bio.service.BioRPCService;
import com.alipay.mobile.security.bio.service.BioServiceManager;

public class BaseRPCService implements BioRPCService  {
	
	protected Context context;
	/**
	 * Starts empty; NormalRPCService fills it from its constructor and setRemoteUrl.
	 */
	protected String remoteUrl = "";
	protected BioServiceManager serviceManager;
	
	@Override
	public <T> T getRpcProxy(Class<T> clazz) {
		return null;
	}

	@Override
	public void setRemoteUrl(String url) {

	}

	@Override
	public void onCreate(BioServiceManager manager) {
		this.serviceManager = manager;
	}

	@Override
	public void onDestroy() {

	}

}
