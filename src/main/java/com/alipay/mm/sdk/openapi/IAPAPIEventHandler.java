package com.alipay.mm.sdk.openapi;

/**
 * This interface must be implemented by AP to handle events from ZFB.
 * 
 */
public interface IAPAPIEventHandler {

    /**
     * ZFB向第三方应用发请求
     * 
     * @param req
     *            请求内容
     */
    public void onReq(BaseReq req);

    /**
     * ZFB对第三方应用的请求作出响应
     * 
     * @param resp
     *            响应内容
     */
    public void onResp(BaseResp resp);
}
