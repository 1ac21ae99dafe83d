// Stand-in for the mobilecommon "dingtalk" module API (not served by any registry): the RPC access it is handed.
package com.alipay.android.phone.mobilecommon.dingtalk.api;

public interface IRpcService {
    <T> T getRpcProxy(Class<T> proxyInterface);

    void setGW(String gw);
}
