package com.norriria.bkmportal.result.transfer;

import com.norriria.bkmportal.model.transfer.PayeeAccountRecognition;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

/**
 * 收款人账号识别查询返回结果
 *
 */
public class PayeeAccountQueryResult extends CommonResult implements Serializable {

  /**
   * 收款人账号识别信息
   */
  public PayeeAccountRecognition payeeAccountRecognition;
}
