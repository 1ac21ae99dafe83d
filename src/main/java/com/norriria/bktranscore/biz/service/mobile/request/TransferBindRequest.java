package com.norriria.bktranscore.biz.service.mobile.request;

import java.io.Serializable;

/**
 * 绑定银行卡信息
 */
public class TransferBindRequest implements Serializable {

    /**
     * 当前用户实际卡号
     */
    public String cardNo;

    /**
     * 手机号
     */
    public String phoneNo;

    /**
     * 校验码
     */
    public String verifyCode;

    /**
     *联通手机号服务器交换的随机标识
     */
    public String phoneVerifyCodeNo ;
    /**
     * 交易密码
     */
    public String transPassword;

    /**
     * 当前用户实际卡号的加密值
     */
    public String encryptCardNo;

    /**
     * 手机号的加密值
     */
    public String encryptPhoneNo;
}
