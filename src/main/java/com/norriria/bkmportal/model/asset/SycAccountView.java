/*
 * Visibility-controlled deposit card view with the same fields as DhbAccountView, plus a title and
 * a rateDesc line shown after the rate. Balance and rate are strings, for example depositAmount
 * 123456.00.
 */
package com.norriria.bkmportal.model.asset;

import com.norriria.bkmportal.model.VisibleView;

import java.io.Serializable;

public class SycAccountView extends VisibleView implements Serializable {

  /**
   * Card heading text; DhbAccountView has no counterpart to this field.
   */
  public String title;

  /**
   * 余额显示信息
   */
  public String depositDesc;

  /**
   * 余额显示信息(短)
   */
  public String depositDescShort;

  /**
   * 点击跳转url
   */
  public String targetUrl;

  /**
   * 利率
   */
  public String intRate;

  /**
   * sycDescUrl
   */
  public String depositUrl;

  /**
   * 尖果余额 e.g. 123456.00
   */
  public String depositAmount;

  /**
   * 利率后描叙 e.g. 利息次日到账
   */
  public String rateDesc;

  /**
   * 是否有尖果存款，true表示有，false表示无。
   */
  public boolean hasDeposit;

  /**
   * “查看昨日收益”文本
   */
  public String depositCountDesc;

}
