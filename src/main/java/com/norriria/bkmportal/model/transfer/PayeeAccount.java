package com.norriria.bkmportal.model.transfer;

/**
 * 收款账户信息
 */
public class PayeeAccount extends AbstractAccount {

}
