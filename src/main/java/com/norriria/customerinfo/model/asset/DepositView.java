/*
 * A deposit block that records whether the current phone has a valid virtual card, plus a single
 * bank card view.
 */
package com.norriria.customerinfo.model.asset;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

public class DepositView extends ToString implements Serializable {

  /**
   * 当前手机号是否有有效的虚拟卡
   */
  public boolean hasVirtualCard;

  public BankCardView bankCardView;
}
