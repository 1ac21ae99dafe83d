/*
 * Returns the verify ID and token from a card binding on top of CommonResult.
 */
package com.alipay.fc.custprod.biz.service.gw.result.register;

import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

public class BindCardResult extends CommonResult implements Serializable{
    /** 验证ID **/
    public String ctuVerifyId;
    /** ctu的token **/
    public String ctuToken;
}
