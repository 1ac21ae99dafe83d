/*
 * Declares one login-checked call that sends a raw String message to the alipay.rsa.sign operation
 * and gets a SignResult back.
 */
package com.norriria.bkmportal.service.gw;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bkmportal.result.SignResult;

public interface SignFacade {

    @OperationType("mybank.bkmportal.alipay.rsa.sign")
    @CheckLogin
    SignResult alipayRsaSign(String msg);
}
