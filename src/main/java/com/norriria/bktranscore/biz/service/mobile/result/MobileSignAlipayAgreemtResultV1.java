/*
 * Extends CommonResult with one AlipayAgreemtInfoV1, the same entry type that
 * MobileAlipayAgreemtQueryResultV1 holds in its list.
 */
package com.norriria.bktranscore.biz.service.mobile.result;

import com.norriria.bktranscore.biz.service.mobile.result.shared.AlipayAgreemtInfoV1;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

public class MobileSignAlipayAgreemtResultV1 extends CommonResult implements Serializable {
    /** 协议信息 */
    public AlipayAgreemtInfoV1 agreementResult;
}
