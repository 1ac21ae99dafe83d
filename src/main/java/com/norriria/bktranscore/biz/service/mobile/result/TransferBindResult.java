/*
 * Extends CommonResult with a binding agreement number and a status, both plain strings.
 */
package com.norriria.bktranscore.biz.service.mobile.result;

import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

public class TransferBindResult extends CommonResult implements Serializable {

    /**
     * 协议号
     */
    public String bindAgreementNo;

    /**
     * 状态
     */
    public String status;
}
