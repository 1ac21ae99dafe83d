/*
 * Identifies a bank by name, code and short spelling form, plus an additional seqNo string.
 */
package com.norriria.bktranscore.common.service.model;

import java.io.Serializable;

public class BankVO implements Serializable{
	/**
	 * 名称(非敏感字段)
	 */
	public String name;
	
	/**
	 * 代码(非敏感字段)
	 */
	public String code;
	
	/**
	 * 简称（非敏感字段）
	 */
	public String spellInfo;
	
	
	public String seqNo;
	
}
