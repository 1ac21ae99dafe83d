/*
 * Describes a transfer account: the account number and the account name, each as plain, view and
 * encrypted values. It also holds the bank code, bank name, an account type string and
 * alipayUserId.
 */
package com.norriria.bktranscore.common.service.model;

import java.io.Serializable;

public class AccountVO implements Serializable {

	/**
	 * 账号名称(非敏感字段)
	 */
	public String accountName;
	/**
	 * 账号名称(非敏感字段)View
	 */
	public String accountNameView;
	
	/**
	 * 当前账户(非敏感字段)
	 */
	public String account;
	
	/**
	 * 当前账户(非敏感字段)View
	 */
	public String accountView;
	/**
	 * 银行行号
	 */
	public String bankCode;
	/**
	 *银行名字
	 */
	public String bankName;
	
	/**
	 *敏感字端加密
	 */
	public String encryptAccount;
	
	/**
	 *帐号类型
	 */
	public String transferType;
	
	/**
	 * 敏感字端加密
	 */
	public String encryptAccountName;
	
	/**
	 * 支付宝用户ID
	 */
	public String alipayUserId;
}
