package com.norriria.bkmportal.result.transfer;

import com.norriria.mrpc.result.CommonResult;

/**
 * 转账以前的校验返回对象（成功不需要返回数据）
 *
 */
public class TransferCheckBeforeResult extends CommonResult {

  /**
   * 无需返回详细信息
   */
}
