/*
 * Operation command holding account name, currency, attribute and purpose, withdraw method,
 * certificate type and number, password and cash exchange code.
 */
package com.norriria.bkdepbuss.common.facade.model.command;

import com.norriria.bkdepbuss.common.facade.model.base.BaseOperateCommand;

import java.io.Serializable;

public class OpenAccountCommand extends BaseOperateCommand implements Serializable {

    public String accountName;

    public String accountCurrency;


    public String accountAttribute;

    public String accountPurpose;

    public String withdrawMethod;

    public String certificateType;

    public String certificateNo;

    public String password;

    public String cashExCode;

    /**
     * Declares its own public ipRoleId, which hides the protected field of the same name in
     * BaseCommand; code typed as OpenAccountCommand reads and writes this field, while code typed
     * as BaseCommand sees the other.
     */
    public String ipRoleId;

}
