/* Stand-in for the bio SDK's local RPC service base (com.alipay.mobile.security.bio.service.local.rpc.BioRPCService, not served
   by any registry): the app's RPC service fills it in for the face SDK's server calls. */
package com.alipay.mobile.security.bio.service.local.rpc;

public abstract class BioRPCService {
    public abstract <T> T getRpcProxy(Class<T> rpcInterface);

    public abstract void setRemoteUrl(String remoteUrl);
}
