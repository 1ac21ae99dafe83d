/*
 * Business-layer contract for the reservation status query, marked @CheckLogin like the facade
 * method it wraps.
 */
package com.norriria.bkmycfg.common.service.gw.biz;

import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bkmycfg.common.service.reponse.model.SecurityResponse;

public interface SecurityBiz {
    
    @CheckLogin
    SecurityResponse getReservationStatus();
}
