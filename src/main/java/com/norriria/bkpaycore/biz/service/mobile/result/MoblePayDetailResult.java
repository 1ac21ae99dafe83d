package com.norriria.bkpaycore.biz.service.mobile.result;

import com.norriria.bkpaycore.common.service.model.ItemVO;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;
import java.util.List;

/**
 * 移动端返回类
 */
public class MoblePayDetailResult extends CommonResult implements Serializable{

	/** 展示列表*/
	public List<ItemVO> items;
}
