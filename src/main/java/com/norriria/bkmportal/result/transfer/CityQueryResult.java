package com.norriria.bkmportal.result.transfer;

import com.norriria.bkmportal.model.district.City;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;
import java.util.List;

/**
 * 查询城市列表返回结果
 *
 */
public class CityQueryResult extends CommonResult implements Serializable{

	/**
	 * 城市
	 */
	public List<City> cities;
}
