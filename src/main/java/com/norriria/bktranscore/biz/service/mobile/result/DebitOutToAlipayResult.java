/*
 * Extends CommonResult with a debit application number, plus a query interval and count that are
 * ints reading 0 when never set.
 */
package com.norriria.bktranscore.biz.service.mobile.result;

import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

public class DebitOutToAlipayResult extends CommonResult implements Serializable {

    /**付款申请单号*/
    public String transDebitNo;

    /**查询间隔*/
    public int queryInterval;

    /**查询次数*/
    public int queryNumber;
}
