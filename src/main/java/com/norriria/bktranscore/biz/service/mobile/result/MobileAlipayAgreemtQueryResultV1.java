/*
 * Extends CommonResult with a list of AlipayAgreemtInfoV1 entries; the list stays null until a
 * caller assigns it.
 */
package com.norriria.bktranscore.biz.service.mobile.result;

import com.norriria.bktranscore.biz.service.mobile.result.shared.AlipayAgreemtInfoV1;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;
import java.util.List;

public class MobileAlipayAgreemtQueryResultV1 extends CommonResult implements Serializable {
    /** 协议列表 */
    public List<AlipayAgreemtInfoV1> agreementList;
}
