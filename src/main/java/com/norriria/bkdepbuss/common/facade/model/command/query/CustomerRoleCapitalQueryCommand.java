/*
 * Query command extending BaseQueryCommand with arrangememtNo, tradeCurrency and accountStatus
 * strings.
 */
package com.norriria.bkdepbuss.common.facade.model.command.query;

import com.norriria.bkdepbuss.common.facade.model.base.BaseQueryCommand;

import java.io.Serializable;

public class CustomerRoleCapitalQueryCommand extends BaseQueryCommand implements Serializable {

    public String arrangememtNo;

    public String tradeCurrency;

    public String accountStatus;
}
