/*
 * Supplies RPC proxies by looking up the registered RpcService through ServiceManager and building
 * an RpcFactory from its config in the constructor; getRpcProxy then hands every interface to that
 * factory.
 */
package com.norriria.android.phone;

import com.alipay.android.phone.mrpc.core.RpcFactory;
import com.alipay.mobile.security.bio.service.local.rpc.BioRPCService;
import com.norriria.android.phone.common.service.api.RpcService;
import com.norriria.android.phone.common.service.api.ServiceManager;

public class MyBankRpcService extends BioRPCService
{
    private static final String TAG = "AlipayRpcService";

    RpcService rpcService = null;

    public MyBankRpcService()
    {
    	// The RpcService must already be registered when this runs; a null lookup fails at the
    	// getConfig call on the next line.
    	rpcService = (RpcService) ServiceManager.findServiceByInterface(RpcService.class.getName());
    	mRpcFactory = new RpcFactory(rpcService.getConfig());
    }
    
    
	// call real rpc
	protected RpcFactory mRpcFactory;
	
	private String mRemoteUrl = "https://mobilegw.alipay.com/mgw.htm";
	
    @Override
    public <T> T getRpcProxy(Class<T> rpcInterface)
    {
        return mRpcFactory.getRpcProxy(rpcInterface);
    }


	@Override
	public void setRemoteUrl(String remoteUrl)
	{
		this.mRemoteUrl = remoteUrl;
	}

}
