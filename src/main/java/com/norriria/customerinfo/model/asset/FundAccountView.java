/*
 * A fund block holding a signing flag, a list of the latest FundRate entries, and yesterday's
 * profit as a string. A separate flag tells whether profit has been calculated.
 */
package com.norriria.customerinfo.model.asset;

import com.norriria.customerinfo.model.VisibleView;

import java.io.Serializable;
import java.util.List;

public class FundAccountView extends VisibleView implements Serializable {

  /**
   * 客户是否有签署基金协议
   */
  public boolean signed;
  /**
   * 最新收益率
   */
  public List<FundRate> latestRates;
  /**
   * 收益是否已计算
   */
  public boolean profitCalculated;
  /**
   *  昨日收益
   */
  public String profitForLastDay;
}
