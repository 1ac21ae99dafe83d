/*
 * One second-level bill line holding a name and a Money amount; unlike its siblings, it does not
 * extend ToString.
 */
package com.norriria.bkmportal.model.bill;

import com.norriria.bkmportal.model.common.Money;

import java.io.Serializable;

public class SubDetailView implements Serializable {

  /**
   * 二级日志名称
   */
  public String dtName;

  /**
   * 二级出入标志及金额
   */
  public Money dtAmt;

}
