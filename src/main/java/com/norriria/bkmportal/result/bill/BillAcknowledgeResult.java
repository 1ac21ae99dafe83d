package com.norriria.bkmportal.result.bill;

import com.norriria.mrpc.result.CommonResult;

/**
 * 用户确认账单已读
 */
public class  BillAcknowledgeResult extends CommonResult {

  /**
   * 无需返回详细解析
   */

}
