/*
 * Business type entry with a name, a display flag and a code, all stored as strings.
 */
package com.norriria.bkmportal.model.bill;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

public class BusType extends ToString implements Serializable {

  /**
   * 业务类型名
   */
  public String name;

  /**
   * 业务类型显示标记
   */
  public String flag;

  /**
   * 业务类型代码
   */
  public String code;

}
