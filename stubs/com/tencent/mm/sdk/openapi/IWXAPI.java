/* Stand-in for the WeChat open SDK (outside code, not served by a registry): the app is never installed here. */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(SendAuth.Req req);
}
