package com.norriria.bktranscore.common.service.request;

import java.io.Serializable;

/**
 * 根据转账申请号查询转账申请单信息
 * */
public class QueryTransApplyByApplyNoReq implements Serializable{
	
	/**
	 *转账申请号
	 */
	public String transApplyNo;

}
