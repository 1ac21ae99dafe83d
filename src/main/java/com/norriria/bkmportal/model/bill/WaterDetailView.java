package com.norriria.bkmportal.model.bill;

import com.norriria.bkmportal.model.VisibleView;
import com.norriria.bkmportal.model.common.Money;

import java.io.Serializable;

/**
 * 活期流水详情视图类
 *
 */
public class WaterDetailView extends VisibleView implements Serializable {

  /**
   * 交易名称
   */
  public String name;

  /**
   * [产品名称/套餐名称/套餐描述]/[会员名/产品名称/产品号]
   */
  public String remarks;

  /**
   * 交易类型
   */
  public String detailType;

  /**
   * 交易金额
   */
  public Money amount;

  /**
   * 交易后余额
   */
  public Money balance;

  /**
   * 入账日期
   */
  public String bookkeepingDate;

  /**
   * 入账时间
   */
  public String bookkeepingTime;

  /**
   * 会计流水号
   */
  public String acSrlNbr;
}
