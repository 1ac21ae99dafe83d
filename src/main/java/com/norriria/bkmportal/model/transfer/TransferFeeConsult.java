package com.norriria.bkmportal.model.transfer;

import com.norriria.bkmportal.model.common.Money;

import java.io.Serializable;

/**
 * @ClassName TransferFeeConsult
 * @Description 转账手续费试算
 */
public class TransferFeeConsult implements Serializable {

    /**
     * 收费方名称
     */
    public String chargeItemName;

    /**
     * 收取金额
     */
    public Money chargeAmount;

    /**
     * 清算方式ACCOUNT-二类户,SIRD-卡
     */
    public String settleType;

}
