package com.jalrodex.ecmobile.model.mybank;

import java.io.Serializable;

/**
 * <p>
 * Description:绑卡信息--如果是首笔提款,那么需要把绑卡信息传过去
 * </p>
 */
public class BankCard implements Serializable {

    /**
     * 卡BIN
     */
    public String bankCardSign;

    /**
     * 支付宝相关bank编码
     */
    public String bankCode;
    /**
     * 银行名称
     */
    public String bankName;
    /**
     * 银行尾号(后4位)
     */
    public String bankCardTailNo;
    /**
     * 户主姓名
     */
    public String involvedPartyCertName;
    /**
     * 虚拟卡号
     */
    public String virtualCardNo;

    /**
     * 支付请求号
     */
    public String arrangementNo;

    /**
     * 银行图标
     */
    public String headImageUrl;

}
