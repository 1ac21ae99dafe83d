package com.norriria.bkmportal.result.transfer;

import com.norriria.bkmportal.model.district.Province;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;
import java.util.List;

/**
 * 查询省份信息返回结果
 *
 */
public class ProvinceQueryResult extends CommonResult implements Serializable {
	
	/**
	 * 省份
	 */
	public List<Province> provinces;
}
