package com.norriria.bkmportal.result.alipay;

import com.norriria.bkmportal.model.alipay.AlipayAmountInfo;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

/**
 * 查询会员绑定的支付宝账户余额返回结果
 */
public class AlipayAmountQueryResult extends CommonResult implements Serializable {

  /**
   * 支付宝余额信息
   */
  public AlipayAmountInfo alipayAmountInfo;
}
