/*
 * Pairs an Alipay user id with a payee name string.
 */
package com.norriria.bkmportal.request.transfer;

import java.io.Serializable;

/**
 * 收款人信息验证请求
 * 
 */
public class CheckPayeeNameRequest implements Serializable {

    public String alipayUid;
    public String payeeName;

}
