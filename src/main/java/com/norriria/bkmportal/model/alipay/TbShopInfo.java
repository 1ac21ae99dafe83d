/*
 * Per-shop record that joins shop identity, traffic and amount figures with the seller's nested
 * AlipayInfo. Amounts are kept as long values rather than Money objects, so callers must know the
 * unit. Primitive fields read as zero or false when unset.
 */
package com.norriria.bkmportal.model.alipay;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

public class TbShopInfo extends ToString implements Serializable {

  /**
   * seller店铺的tb会员名
   */
  public String taobaoId;

  /**
   * seller店铺的类型,正常tb/禁用tb/非tb/未拉取
   */
  public String status;

  /**
   * seller的店铺名
   */
  public String tshopName;

  /**
   * 店铺的uv信息
   */
  public long uv;

  /**
   * 店铺的paidGmv信息--最近1天
   */
  public long payOrdAmt;

  /**
   * seller的支付宝信息
   */
  public AlipayInfo alipayInfo;

  /**
   * 店铺的支付宝小二监管的处罚说明 00 正常或处罚过已解除
   */
  public String accStatus;

  /**
   * 累计入账金额
   */
  public long paidAmt;

  /**
   * 累计出账金额
   */
  public long apTotPayoutAmt;

  /**
   * 可提现余额
   */
  public long apTotIncomeAmt;
}
