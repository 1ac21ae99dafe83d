/*
 * Exposes one login-checked remote operation that returns a WaterResult for a WaterRequest; both
 * the operation name and the Java method name are queryWaterList.
 */
package com.norriria.bkmportal.service.stmtquery;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bkmportal.request.bill.WaterRequest;
import com.norriria.bkmportal.result.bill.WaterResult;

public interface WaterQueryFacade {
    @OperationType("mybank.bkmportal.stmtquery.WaterQueryFacade.queryWaterList")
    @CheckLogin
    WaterResult queryWaterList(WaterRequest request);
}
