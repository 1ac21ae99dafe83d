/*
 * Visibility-controlled summary that holds whether Alipay is bound and the balance as preformatted
 * text.
 */
package com.norriria.bkmportal.model.asset;

import com.norriria.bkmportal.model.VisibleView;

import java.io.Serializable;

public class AlipaySummaryView extends VisibleView implements Serializable {

  /**
   * 是否已绑定支付宝
   */
  public boolean hasBindAlipay;

  /**
   * 支付宝余额
   */
  public String alipaySumAmount;
}
