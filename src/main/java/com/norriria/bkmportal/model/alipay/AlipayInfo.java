/*
 * Serializable record of one Alipay account: account name, id, a status code with its description,
 * and a grade-A certification flag that defaults to false.
 */
package com.norriria.bkmportal.model.alipay;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

public class AlipayInfo extends ToString implements Serializable {

  /**
   * 支付宝账号
   */
  public String alipayAcc;

  /**
   * 支付宝id
   */
  public String alipayId;

  /**
   * 支付宝的帐号状态 00 正常
   */
  public String accStatus;

  /**
   * 支付宝的帐号状态状态对应的描述
   */
  public String desc;

  /**
   * 是否是A级认证类型
   */
  public boolean certifyGradeA;
}
