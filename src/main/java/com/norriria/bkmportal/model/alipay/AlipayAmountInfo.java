/*
 * Pairs an Alipay user id with a balance held in the common Money type, whose amount defaults to
 * 0.00 CNY.
 */
package com.norriria.bkmportal.model.alipay;

import com.norriria.bkmportal.model.common.Money;
import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

public class AlipayAmountInfo extends ToString implements Serializable {

  /**
   * 支付宝用户userId
   */
  public String alipayUid;

  /**
   * 支付宝余额
   */
  public Money alipayAmount;

}
