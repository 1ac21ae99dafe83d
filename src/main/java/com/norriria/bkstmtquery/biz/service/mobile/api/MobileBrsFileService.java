/*
 * Login-guarded RPC contract with one call that sends an enterprise reconciliation statement. It
 * takes a MobileSendBrsFileReq holding a query string and an email address, and returns only a
 * CommonResult status.
 */
package com.norriria.bkstmtquery.biz.service.mobile.api;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bkstmtquery.biz.service.mobile.request.MobileSendBrsFileReq;
import com.norriria.mrpc.result.CommonResult;

public interface MobileBrsFileService {
    /**
     * 企业对账单发送
     */
    @CheckLogin
    @OperationType("mybank.bkstmtquery.enterprise.sendBrsFile")
    CommonResult sendBrsFile(MobileSendBrsFileReq request);
}
