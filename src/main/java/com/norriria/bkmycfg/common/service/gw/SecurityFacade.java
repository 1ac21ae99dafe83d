/*
 * Gateway RPC interface with one login-checked, argument-free operation returning reservation
 * status; SecurityBizImpl wraps a proxy of it.
 */
package com.norriria.bkmycfg.common.service.gw;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bkmycfg.common.service.reponse.model.SecurityResponse;

public interface SecurityFacade {

    @CheckLogin
    @OperationType(value = "mybank.bkmycfg.security.get.reservationstatus")
    SecurityResponse getReservationStatus();
    
}
