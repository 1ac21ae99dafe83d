package com.norriria.bkdepbuss.biz.service.mobile.model;

import java.io.Serializable;

/**
 * 需要密码校验的命令
 */
public class NeedPasswordValidateCommand implements Serializable {

    /**
     * 验证卡号
     */
    public String verifyBankCardNo;

    /**
     * 验证交易密码
     */
    public String verifyTransPassword;
}
