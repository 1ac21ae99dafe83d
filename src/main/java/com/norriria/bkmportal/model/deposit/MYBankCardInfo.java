/*
 * Minimal pair of a virtual card number and an arrangement number, without ToString.
 */
package com.norriria.bkmportal.model.deposit;

import java.io.Serializable;

public class MYBankCardInfo implements Serializable {

  /**
   * 虚拟卡号
   */
  public String cardNo;

  /**
   * 存款账户编号
   */
  public String arrangementNo;
}
