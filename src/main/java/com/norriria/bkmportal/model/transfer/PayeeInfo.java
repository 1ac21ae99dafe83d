package com.norriria.bkmportal.model.transfer;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

/**
 * @ClassName PayeeInfo
 * @Description 收款人信息
 */
public class PayeeInfo extends ToString implements Serializable {

    /**
     * 收款人姓名
     */
    public String payeeName;

    /**
     * 收款人账号 目前仅零钱支持 其他业务已废弃赋 null 值
     */
    public String payeeAccountNo;

    /**
     * 收款人支付宝头像
     */
    public String headImgUrl;

    /**
     * 二类户：开户行编号
     * 零钱：二类户账号
     */
    public String bankCode;

    /**
     * 收款人开户行编号
     */
    public String subBranchBankCode;

    /**
     * 收款人开户行名称
     */
    public String subBranchBankName;

}
