/*
 * RPC interface for payment vouchers: one call looks up a voucher by its number and the other
 * sends the voucher detail to an email address. Both are marked @CheckLogin and exposed under the
 * operation type strings given in their annotations.
 */
package com.norriria.bkpaycore.biz.service.mobile;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bkpaycore.biz.service.mobile.request.MobileBackSrlEmailReq;
import com.norriria.bkpaycore.biz.service.mobile.request.MobileQueryPayDetailReq;
import com.norriria.bkpaycore.biz.service.mobile.result.MoblePayDetailResult;
import com.norriria.mrpc.result.CommonResult;

public interface MobileBackService {
    /**
     * 根据凭证号查询支付凭证
     */
    @CheckLogin
    @OperationType("mybank.bkpaycore.queryPayVoucher")
    MoblePayDetailResult queryPayVoucherByVoucherNo(MobileQueryPayDetailReq mobileQueryPayDetailReq);

    /**
     * 发送回单邮箱
     */
    @CheckLogin
    @OperationType("mybank.bkpaycore.submitDetailToEmail")
    CommonResult submitDetailToEmail(MobileBackSrlEmailReq mobileBackSrlEmailReq);
}
