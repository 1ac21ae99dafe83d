/*
 * Gateway RPC interface with three login-checked, argument-free status queries: account,
 * certificate number and business info. All three return StatusResponse, so a caller knows which
 * status it holds only from the method it called.
 */
package com.norriria.bkmycfg.common.service.gw;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bkmycfg.common.service.reponse.model.StatusResponse;

public interface StatusManagerFacade {

    @CheckLogin
    @OperationType(value = "mybank.bkmycfg.security.get.accountstatus")
    StatusResponse getAccountStatus();
    
    @CheckLogin
    @OperationType(value = "mybank.bkmycfg.security.get.certnostatus")
    StatusResponse getCertNoStatus();
    
    @CheckLogin
    @OperationType(value = "mybank.bkmycfg.security.get.businfostatus")
    StatusResponse getBusInfoStatus();
    
}
