/*
 * Plain amount holder. Unlike the Money in the common package, amt and currency have no defaults
 * here; only unit starts as yuan.
 */
package com.norriria.bkmportal.model;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

public class Money extends ToString implements Serializable {

  /**
   * 货币金额
   */
  public String amt;

  /**
   * 货币类型
   */
  public String currency;

  /**
   * 货币单位
   */
  public String unit = "元";
}
