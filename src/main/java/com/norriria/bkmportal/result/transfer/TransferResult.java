package com.norriria.bkmportal.result.transfer;

import com.norriria.bkmportal.model.transfer.TransferApplyInfo;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

/**
 * 转账申请返回结果
 *
 */
public class TransferResult extends CommonResult implements Serializable {

  /**
   * 转账申请信息
   */
  public TransferApplyInfo transferApplyInfo;

  /**
   * 查询转账结果间隔时间
   */
  public int queryInterval;

  /**
   * 查询转账结果次数
   */
  public int queryNumber;
}
