/*
 * Operation query adding coreSeqno alongside the inherited business and channel sequence numbers.
 */
package com.norriria.bkdepbuss.common.facade.model.command.query;

import com.norriria.bkdepbuss.common.facade.model.base.BaseOperateQueryCommand;

import java.io.Serializable;

public class InterestSettleQueryCommand extends BaseOperateQueryCommand implements Serializable {

    public String coreSeqno;

}
