/*
 * One yield rate with the price date it belongs to, both kept as strings.
 */
package com.norriria.bkmportal.model.asset;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

public class FundRate extends ToString implements Serializable {

  /**
   * 基金收益率
   */
  public String yieldRate;

  /**
   * 基金收益率代表的价格日期
   */
  public String priceDate;
}
