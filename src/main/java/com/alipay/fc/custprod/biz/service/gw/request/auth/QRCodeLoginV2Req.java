/*
 * Holds a QR code login request for a company operator: the code, a password, an image verify
 * token, a verification ID, a redirect URL and an extension map.
 */
package com.alipay.fc.custprod.biz.service.gw.request.auth;

import com.alipay.fc.custprod.common.util.param.ToString;

import java.io.Serializable;
import java.util.Map;

/**
 * No field has a default, so each starts null.
 */
public class QRCodeLoginV2Req extends ToString implements Serializable {
    
    /** 企业ID **/
    public String companyIpId;
    
    /** 操作员ID **/
    public String operatorId;
    
    /** 二维码 **/
    public String qrCode;
    
    /** 登录密码 **/
    public String loginPassword;

    /** 验证token **/
    public String verifyImgToken;

    /** 登录动态密码验证id **/
    public String ctuVerifyId;

    /** 重定向APP URL**/
    public String redirectAppURL;
    
    /** 扩展Map **/
    public Map<String,String> extendMap;
    
}
