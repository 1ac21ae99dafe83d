package com.norriria.bkpaycore.common.service.model;

import java.io.Serializable;

/**
 * 展示列表信息
 */
public class ItemVO implements Serializable{

	/** 序号*/
	public int no;

	/** 名称*/
	public String name;

	/** 值*/
	public String value;

	/** 组序号*/
	public String group;

	/** 描述信息*/
	public String desc;
}
