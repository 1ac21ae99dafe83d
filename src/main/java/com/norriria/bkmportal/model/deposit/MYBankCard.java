/*
 * Virtual deposit card record. It holds the arrangement number, plain and encrypted card numbers,
 * and rate and currency as strings. Actual, frozen and currently available balances are common
 * Money values. Nothing here ties the available balance to the actual and frozen ones.
 */
package com.norriria.bkmportal.model.deposit;

import com.norriria.bkmportal.model.common.Money;
import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

public class MYBankCard extends ToString implements Serializable {
  /**
   * 存款账户编号
   */
  public String arrangementNo;

  /**
   * 虚拟卡号
   */
  public String cardNo;

  /**
   * 敏感卡号
   */
  public String encryptCardNo;

  /**
   * 有效的利息
   */
  public String effectiveRate;

  /**
   * 币种
   */
  public String currency;

  /**
   * 实际余额
   */
  public Money actualBalance;

  /**
   * 冻结金额
   */
  public Money freezeAmount;

  /**
   * 当前可用余额
   */
  public Money currentAvailableBalance;
}
