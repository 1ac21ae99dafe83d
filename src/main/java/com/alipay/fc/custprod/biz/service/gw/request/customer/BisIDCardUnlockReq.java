/*
 * Request body holding one public token field, built on ToString and Serializable.
 */
package com.alipay.fc.custprod.biz.service.gw.request.customer;

import com.alipay.fc.custprod.common.util.param.ToString;

import java.io.Serializable;

public class BisIDCardUnlockReq extends ToString implements Serializable {
    public String token;
}
