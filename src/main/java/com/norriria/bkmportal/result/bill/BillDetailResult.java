package com.norriria.bkmportal.result.bill;

import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

/**
 * 账单明细文件下载
 */
public class BillDetailResult extends CommonResult implements Serializable {

  /**
   * 账单明细文件内容
   */
  public String content;

}
