/*
 * Pairs a district name with its code, both as plain strings.
 */
package com.norriria.bktranscore.common.service.model;

import java.io.Serializable;

public class DistrictVO implements Serializable{
	
	/**
	 * 名称(非敏感字段)
	 */
	public String name;
	/**
	 * 代码(非敏感字段)
	 */
	public String code;
}
