/*
 * Amount holder whose fields start as 0.00, CNY and yuan, so a fresh instance reads as zero.
 */
package com.norriria.bkmportal.model.common;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

public class Money extends ToString implements Serializable {

  /**
   * 货币金额
   */
  public String amt = "0.00";

  /**
   * 货币类型
   */
  public String currency = "CNY";

  /**
   * 货币单位
   */
  public String unit = "元";


}
