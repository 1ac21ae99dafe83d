/*
 * Carries the inputs for unlocking a customer: security parameters, a face image token and an
 * unlock token, all public and null until set.
 */
package com.alipay.fc.custprod.biz.service.gw.request.customer;

import com.alipay.fc.custprod.common.util.param.ToString;

import java.io.Serializable;

public class UnlockCustomerReq extends ToString implements Serializable {
    
    /** 安全参数 **/
    public String safeParams;
    
    /** 人脸token **/
    public String faceImgToken;
    
    /** 锁token **/
    public String unlockToken;
}
