/*
 * Settlement account card record with the card number and its comment, plus the custody
 * arrangement's status and number, all stored as strings.
 */
package com.norriria.bkmportal.model.deposit;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

public class BankCardInfo extends ToString implements Serializable {

  /**
   * 银行结算账户号码
   */
  public String cardNo;

  /**
   * 银行结算账户号码备注信息
   */
  public String cardComment;

  /**
   * 账户存管状态
   */
  public String arrangememtStatus;

  /**
   * 账户存管编号
   */
  public String arrangementNo;

}
