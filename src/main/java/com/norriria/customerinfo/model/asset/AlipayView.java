/*
 * One account entry: a logon id, a balance and a fund amount, all kept as strings, so they must be
 * parsed before any arithmetic.
 */
package com.norriria.customerinfo.model.asset;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

public class AlipayView extends ToString implements Serializable{
    /**
     * alipay 登录账号
     */
    public String alipayLogonId;
    /**
     * alipay 金额
     */
    public String depositAmount;

    /**
     * 基金金额
     */
    public String fundAmount;
}
