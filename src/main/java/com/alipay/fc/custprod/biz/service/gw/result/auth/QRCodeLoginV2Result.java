/*
 * QR-login result with the same redirect URL as QRCodeLoginResult plus a verify ID, on top of the
 * common result fields.
 */
package com.alipay.fc.custprod.biz.service.gw.result.auth;

import com.alipay.fc.custprod.biz.service.gw.result.CommonRpcResult;

import java.io.Serializable;

/**
 * 扫码登录-V2
 */
public class QRCodeLoginV2Result extends CommonRpcResult implements Serializable {
    public String redirectAppURL;  // 用户确定后，跳转到某个URL，待定。
    public String ctuVerifyId;     // 风控verifyId
}
