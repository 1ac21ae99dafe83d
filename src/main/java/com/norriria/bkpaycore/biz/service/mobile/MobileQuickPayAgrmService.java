/*
 * RPC interface with one call that signs a quick payment agreement, mapped to the operation type
 * named in its annotation and returning a sign result.
 */
package com.norriria.bkpaycore.biz.service.mobile;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.norriria.bkpaycore.biz.service.mobile.request.MobileSignQuickPayAgrmResult;
import com.norriria.bkpaycore.biz.service.mobile.result.MobileSignQuickPayAgrmReq;

public interface MobileQuickPayAgrmService {
    /**
     * 快捷支付协议签约
     */
    @OperationType("mybank.bkpaycore.quickpayagrmservice.signagrm")
    MobileSignQuickPayAgrmResult signAgrm(MobileSignQuickPayAgrmReq mobileSignQuickPayAgrmReq);
}
