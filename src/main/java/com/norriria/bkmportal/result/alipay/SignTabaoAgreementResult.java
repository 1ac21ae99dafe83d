package com.norriria.bkmportal.result.alipay;

import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

/**
 * 用户与网商签约淘宝自动化
 */
public class SignTabaoAgreementResult extends CommonResult implements Serializable {

  /**
   * 签约协议号
   */
  public String arrangementNo;
}
