/*
 * Extends CommonResult with an agreement's card number in plain, encrypted and masked form and a
 * close flag that defaults to false. The daily, monthly and single-payment limits are held as
 * strings, not numbers.
 */
package com.norriria.bktranscore.biz.service.mobile.result;

import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

public class LimitAgreementResult extends CommonResult implements Serializable {

    /**协议号*/
    public String agreementNo;
    /**卡号*/
    public String cardNo;
    /**卡号加密*/
    public String encryptCardNo;
    /**卡号掩码*/
    public String cardNoView;
    /**关闭标识*/
    public boolean close;
    /**日限额*/
    public String dailyMaxAmount;
    /**月限额	*/
    public String monthlyMaxAmount;
    /**单笔限额*/
    public String singleMaxAmount;
}
