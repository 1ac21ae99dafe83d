package com.norriria.bkmportal.result.transfer;

import java.io.Serializable;

/**
 * 查询城市列表请求
 *
 */
public class CityQueryRequest implements Serializable{
	
	/**
	 * 省的编号
	 */
	public String provinceCode;
	
	/**
	 * 银行编号
	 */
	public String bankCode;

}
