/*
 * Carries the outcome of checking whether a customer may open the agreement: a boolean verdict
 * with a text description, plus the reserved phone as an IPP-encrypted value, a display value and
 * an encrypted value.
 */
package com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.transferBind;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

public class CheckCustCanOpenAgreeResult extends ToString implements
                                                         Serializable {

  /**
   *
   * 客户当前预留手机号IPP加密;
   */
  public String bindPhone;

  /**
   *
   * 客户当前预留手机可展示号;
   */
  public String bindPhoneView;

  /**
   *
   * 客户当前预留手机号加密;
   */
  public String encryptBindPhone;

  /**
   *
   * 结果描述
   */
  public String info;

  /**
   *
   * 是否可开通免转账;
   */
  public boolean result;


}
