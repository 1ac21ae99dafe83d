/*
 * Operation command naming a transaction sequence, a statement sequence and an email; the
 * bkfundbuss class of the same name has identical fields but extends MobileCommand.
 */
package com.norriria.bkdepbuss.common.facade.model.command;

import com.norriria.bkdepbuss.common.facade.model.base.BaseOperateCommand;

import java.io.Serializable;

public class SendAcknowledgeCommand  extends BaseOperateCommand implements Serializable {

	public String transSeq;
	
	public String statementSeq;
	
	public String email;

}
