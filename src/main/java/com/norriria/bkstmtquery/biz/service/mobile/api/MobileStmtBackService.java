/*
 * Login-guarded RPC contract for single statement transactions. One call returns a transaction's
 * detail from its voucher number. Another sends that detail to an email address, taking the
 * voucher number and email and returning only a CommonResult status.
 */
package com.norriria.bkstmtquery.biz.service.mobile.api;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bkstmtquery.biz.service.mobile.request.MobileStmtBackSrlEmailReq;
import com.norriria.bkstmtquery.biz.service.mobile.request.MobileStmtQueryDetailReq;
import com.norriria.bkstmtquery.biz.service.mobile.result.MobileStmtDetailResult;
import com.norriria.mrpc.result.CommonResult;

public interface MobileStmtBackService {

    /**
     * 电子对账单流水详情查询
     */
    @CheckLogin
    @OperationType("mybank.bkstmtquery.queryStmtVoucher")
    MobileStmtDetailResult queryStmtVoucher(MobileStmtQueryDetailReq request);

    /**
     * 电子对账单流水详情发送至邮箱
     */
    @CheckLogin
    @OperationType("mybank.bkstmtquery.stmtSubmitDetailToEmail")
    CommonResult stmtSubmitDetailToEmail(MobileStmtBackSrlEmailReq request);

}
