/*
 * A bank card's number and balance, both held as strings; it is used by AssetView and DepositView.
 */
package com.norriria.customerinfo.model.asset;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

public class BankCardView extends ToString implements Serializable {
    /**
     * 该卡余额
     */
    public String depositAmount;


    public String cardNo;
}
