package com.alipay.mm.sdk.openapi;

/**
 * Answer of the wallet app to a request.
 */
public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;
}
