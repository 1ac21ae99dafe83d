/*
 * Adds transaction and statement sequences and an email to MobileCommand's card number.
 */
package com.norriria.bkfundbuss.biz.mobile.command;

import java.io.Serializable;

public class SendAcknowledgeCommand extends MobileCommand implements Serializable {
	
	public String transSeq;
	
	public String statementSeq;
	
	public String email;

}
