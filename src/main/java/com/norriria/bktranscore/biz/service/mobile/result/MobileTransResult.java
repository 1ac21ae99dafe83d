/*
 * Extends CommonResult with a status string, an application number, and a query interval and count
 * that read 0 when unset.
 */
package com.norriria.bktranscore.biz.service.mobile.result;

import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

public class MobileTransResult extends CommonResult implements Serializable {

    /**交易状态*/
    public String status;

    /**交易申请单号*/
    public String transApplyNo;

    /**查询间隔*/
    public int queryInterval;

    /**查询次数*/
    public int queryNumber;
}
