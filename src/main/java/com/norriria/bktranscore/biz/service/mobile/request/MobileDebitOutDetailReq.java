/*
 * Serializable input for the transfer detail service, keyed by a single debit voucher number.
 */
package com.norriria.bktranscore.biz.service.mobile.request;

import java.io.Serializable;

/**
 * 转账详情服务的入参类
 */
public class MobileDebitOutDetailReq implements Serializable {

    public String debitVoucherNumber;

}
