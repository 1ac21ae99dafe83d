package com.alipay.mobile.security.bio.service;

/**
 * 远程调用服务。
 * 用于远程调用接口的维护。
 */
public interface BioRPCService extends BioService {

    /**
     * 远程RPC接口对象创建。
     * @param rpcClass  Class 对象。
     * @param <T>       T
     * @return          RPC接口
     */
    public <T> T getRpcProxy(Class<T> rpcClass);

    /**
     * 设置服务远程地址。
     *
     * @param remoteURL
     */
    public void setRemoteUrl(String remoteURL);

}
