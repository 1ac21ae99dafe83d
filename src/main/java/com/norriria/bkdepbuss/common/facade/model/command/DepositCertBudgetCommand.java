/*
 * Operation command with card number, certificate currency and type, a print count and a send
 * method.
 */
package com.norriria.bkdepbuss.common.facade.model.command;

import com.norriria.bkdepbuss.common.facade.model.base.BaseOperateCommand;

import java.io.Serializable;

public class DepositCertBudgetCommand extends BaseOperateCommand implements Serializable {

    public String virtualCardNo;

    public String certCurrency;

    public String certType;

    /**
     * Boxed Integer, so it stays null when unset; unboxing it without a null check throws
     * NullPointerException.
     */
    public Integer printNumber;

    public String sendMethod;
}
