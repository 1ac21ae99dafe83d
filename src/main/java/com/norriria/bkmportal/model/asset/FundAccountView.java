/*
 * Fund card view with amount, description and last-day profit as display strings, and a detail
 * URL. Three flags cover account opening, data loading and profit calculation, and all are false
 * until set. latestRates holds FundRate entries.
 */
package com.norriria.bkmportal.model.asset;

import com.norriria.bkmportal.model.VisibleView;

import java.io.Serializable;
import java.util.List;

public class FundAccountView extends VisibleView implements Serializable {

  /**
   * 基金资产信息
   */
  public String fundAmount;

  /**
   * 基金简要描叙信息
   */
  public String fundDesc;

  /**
   * 昨日收益信息
   */
  public String profitForLastDay;

  /**
   * 基金余额详细信息跳转地址
   */
  public String targetUrl;

  /**
   * 是否已开户
   */
  public boolean openAccount;

  /**
   * 动态数据是否读取成功
   */
  public boolean online;

  /**
   * 是否已计算收益
   */
  public boolean profitCalculated;

  /**
   * 最新七日利率
   */
  public List<FundRate> latestRates;
}
