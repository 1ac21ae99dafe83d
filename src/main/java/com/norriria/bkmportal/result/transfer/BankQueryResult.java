package com.norriria.bkmportal.result.transfer;

import com.norriria.bkmportal.model.transfer.BankInfo;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;
import java.util.List;

/**
 * 获取行别行号列表返回结果
 *
 */
public class BankQueryResult extends CommonResult implements Serializable {

  /**
   * 总页面数
   */
  public int pageCount;
	
	/**
	 * 银行信息
	 */
	public List<BankInfo> banks;
	
	/**
	 * 当前页数
	 */
	public int pageNo;
}
