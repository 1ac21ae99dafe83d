/*
 * Deposit summary that combines description text, a virtual-card flag, a nested BankCardView, and
 * a flag for whether its card number is shown.
 */
package com.norriria.bkmportal.model.asset;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

public class DepositView extends ToString implements Serializable {

  /**
   * 余额简要描叙信息
   */
  public String depositDesc;

  /**
   * 是否有虚拟卡
   */
  public boolean hasVirtualCard;

  /**
   * 银行结算账户卡片信息
   */
  public BankCardView bankCardView;

  /**
   * 是否需要显示银行结算账户的卡号
   */
  public boolean showCardNo;

}
