/*
 * Returns a list of BankCard entries with a description string; neither is set by the class, so
 * both stay null until assigned.
 */
package com.jalrodex.ecmobile.result.mybank;

import com.jalrodex.ecmobile.model.mybank.BankCard;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;
import java.util.List;

public class BankCardResult extends CommonResult implements Serializable {
    public String availableBankCardDesc;

    public List<BankCard> bankCards;
}
