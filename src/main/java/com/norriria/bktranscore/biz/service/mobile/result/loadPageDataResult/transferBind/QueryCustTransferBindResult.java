/*
 * Reports the customer's transfer-bind query as a boolean result plus the current phone number and
 * current card number. Each number is held in three parallel forms: IPP-encrypted, viewable and
 * encrypted. All fields are public, with no accessors.
 */
package com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.transferBind;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

public class QueryCustTransferBindResult extends ToString implements Serializable {

  /**
   * 结果
   */
  public boolean            result;

  /**
   * 当前手机号; 可见号
   */
  public String             phoneNoView;

  /**
   * 当前手机号; IPP加密号
   */
  public String             phoneNo;

  /**
   * 当前手机号; 加密号
   */
  public String             encryptPhoneNo;

  /**
   * 当前卡号; IPP加密号
   */
  public String             cardNo;

  /**
   * 当前卡号; 可见号
   */
  public String             cardNoView;

  /**
   * 当前卡号; 加密号
   */
  public String             encryptCardNo;

}
