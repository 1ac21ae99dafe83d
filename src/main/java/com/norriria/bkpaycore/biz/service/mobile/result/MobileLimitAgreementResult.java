/*
 * Result that repeats the limit-agreement request fields (card number, three limit amounts as
 * strings, agreement number, close flag). On top of CommonResult it adds a token id, an encrypted
 * card number, a partner id and a partly shown card number.
 */
package com.norriria.bkpaycore.biz.service.mobile.result;

import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

public class MobileLimitAgreementResult   extends CommonResult implements Serializable{

    /**卡号*/
    public String cardNo;

    /**tokenId*/
    public String tokenId;

    /**加密卡号*/
    public String encryptCardNo;

    /**合作商*/
    public String tsId;

    /**卡号部分显示*/
    public String cardNoView;

    /**单笔限额*/
    public String singleMaxAmount;

    /**日累积限额*/
    public String dailyMaxAmount;

    /**月累积限额*/
    public String monthlyMaxAmount;

    /**协议编号*/
    public String agreementNo;

    /**是否撤销限额协议*/
    public boolean close;
}
