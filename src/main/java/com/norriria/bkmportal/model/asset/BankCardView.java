/*
 * Card view that holds the settlement card's last four digits and a deposited balance, both as
 * strings.
 */
package com.norriria.bkmportal.model.asset;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

public class BankCardView  extends ToString implements Serializable {

  /**
   * 银行结算账户卡号后4位
   */
  public String cardNo;

  /**
   * 已存余额(原单面余额)
   */
  public String depositAmount;
}
