package com.norriria.customerinfo.model.transfer;

import java.io.Serializable;

/**
 * 转账常用收款人展示信息
 */
public class PayeeView implements Serializable {

    /**
     * 收款人头像logo地址
     */
    public String headImgUrl;

    /**
     * 收款人名称
     */
    public String payeeCertName;

    /**
     * 收款账号
     */
    public String contactAccountId;

    /**
     * 收款人账号尾号
     */
    public String cardTailNo;

    /**
     * 对应的收款银行
     */
    public String institutionName;
}
