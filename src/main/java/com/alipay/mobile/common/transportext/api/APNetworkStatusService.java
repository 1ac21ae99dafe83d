/*
 * Defines how to check whether the network is available, check whether network permission is
 * denied, and read the latest change event and a network record, and how to add or remove change
 * listeners.
 */
package com.alipay.mobile.common.transportext.api;

/**
 * 网络状态监听服务
 * 
 */
public interface APNetworkStatusService {

    public boolean isNetworkAvailable();

    public boolean isNetworkPermissionDenied();

    public APNetworkChangedEvent getNetworkEvent();

    public String getNetworkRecord();

    void addNetworkChangedListener(APNetworkChangedListener listener);

    void removeNetworkChangedListener(APNetworkChangedListener listener);

}
