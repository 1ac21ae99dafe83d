/*
 * Implements the bio RPC service contract by forwarding every call to a delegate that RPCFactory
 * builds from Constant.RPC_TYPE. The delegate is fixed at construction, so onCreate must reach it
 * before getRpcProxy, or the VERIFY delegate has no service to hand out proxies.
 */
package com.alipay.mobile.security.bio.common.rpc;

import android.content.Context;

import com.alipay.mobile.security.bio.config.Constant;
import com.alipay.mobile.security.bio.service.BioRPCService;
import com.alipay.mobile.security.bio.service.BioServiceManager;

public class BioRPCServiceImpl implements BioRPCService {

	protected Context context;
	protected BioRPCService delegate;
	
	public BioRPCServiceImpl(Context context) { 
		this.context = context;
		// An empty URL is passed here, and any real URL arrives later through setRemoteUrl.
		delegate = new RPCFactory.Builder(Constant.RPC_TYPE).create("");
	}
	
	@Override 
	public <T> T getRpcProxy(Class<T> clazz) {
		return delegate.getRpcProxy(clazz);
	}

	@Override
	public void setRemoteUrl(String url) { 
		delegate.setRemoteUrl(url);
	}

	@Override
	public void onCreate(BioServiceManager manager) { 
		delegate.onCreate(manager);
	}

	@Override
	public void onDestroy() { 
		delegate.onDestroy();
	}    

}
