/*
 * Gateway RPC interface for email binding and related identity checks. It binds an email under two
 * operation versions, sends and verifies an SMS code, verifies a certificate number, and gets and
 * checks a validation token. Every method carries @CheckLogin, and each @OperationType string is
 * the key of the remote operation the proxy calls.
 */
package com.norriria.bkmycfg.common.service.gw;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bkmycfg.common.service.reponse.model.UserInfoResponse;
import com.norriria.bkmycfg.common.service.reponse.model.ValidateTokenResult;
import com.norriria.bkmycfg.common.service.reponse.model.VerifyCertNoResponse;
import com.norriria.bkmycfg.common.service.request.model.EmailInfoRequest;
import com.norriria.bkmycfg.common.service.request.model.ValidateTokenRequest;
import com.norriria.mrpc.result.CommonResult;

public interface EmailInfoFacade {

    @CheckLogin
    @OperationType(value = "mybank.bkmycfg.bind.email")
    UserInfoResponse bindEmail(EmailInfoRequest request);
    
    /**
     * Same request and response types as bindEmail, but routed to the separate v3 operation key.
     */
    @CheckLogin
    @OperationType(value = "mybank.bkmycfg.bind.email.v3")
    UserInfoResponse bindEmailV3(EmailInfoRequest request);
    
    /**
     * Takes no argument, so the caller passes no phone number or request data.
     */
    @CheckLogin
    @OperationType(value = "mybank.bkmycfg.send.sms")
    CommonResult sendSms();
    
    @CheckLogin
    @OperationType(value = "mybank.bkmycfg.verify.sms")
    CommonResult verifySms(EmailInfoRequest request);
    
    
    /**
     * Takes the same EmailInfoRequest as the bind and SMS calls but returns a
     * VerifyCertNoResponse.
     */
    @CheckLogin
    @OperationType(value = "mybank.bkmycfg.email.verify.email")
    VerifyCertNoResponse verifyCertNo(EmailInfoRequest request);
    
    /**
     * 检查token绑定校验
     */
    @CheckLogin
    @OperationType(value = "mybank.bkmportal.config.get.validate.token")
    ValidateTokenResult getValidateToken();
    
    /**
     * 校验token
     */
    @CheckLogin
    @OperationType(value = "mybank.bkmportal.config.check.validate.token")
    CommonResult checkValidateToken(ValidateTokenRequest request);
    
}
