package com.norriria.bkmportal.result.transfer;

import com.norriria.bkmportal.model.district.City;
import com.norriria.bkmportal.model.district.Province;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

/**
 * 网商定位查询返回结果
 *
 */
public class DistrictQueryResult extends CommonResult implements Serializable{
	
	/**
	 * 用户定位所在省份信息,定位失败为空
	 */
	public Province province;
	
	/**
	 * 用户定位所在市区信息,定位失败为空
	 */
	public City city;

}
