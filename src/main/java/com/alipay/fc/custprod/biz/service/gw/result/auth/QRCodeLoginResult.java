/*
 * QR-login result adding one redirect URL string to the inherited success, code and description
 * fields.
 */
package com.alipay.fc.custprod.biz.service.gw.result.auth;

import com.alipay.fc.custprod.biz.service.gw.result.CommonRpcResult;

import java.io.Serializable;

public class QRCodeLoginResult extends CommonRpcResult implements Serializable {
    public String redirectAppURL;  // 用户确定后，跳转到某个URL，待定。
}
