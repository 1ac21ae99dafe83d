/*
 * Certificate number verification response adding only an SMS error description to CommonResult.
 */
package com.norriria.bkmycfg.common.service.reponse.model;

import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

public class VerifyCertNoResponse extends CommonResult implements Serializable {


    /**
     * 银行侧身份证验证失败时 发送短信的错误码描述
     */
    public String smsDesc;

}
