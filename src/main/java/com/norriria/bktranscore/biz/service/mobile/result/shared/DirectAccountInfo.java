/*
 * Describes a linked account: the related card number and account name, each as a plain, encrypted
 * and view value, plus the bank code and bank name.
 */
package com.norriria.bktranscore.biz.service.mobile.result.shared;

import com.norriria.bktranscore.common.lang.TransToString;

import java.io.Serializable;

/**
 * TransToString declares no members, so this class adds only the Serializable marker to its own
 * fields.
 */
public class DirectAccountInfo extends TransToString implements Serializable {

  /**
   * 账号encrypted
   */
  public String             encryptRelatedCardNo;

  /**
   * 账号姓名encrypted
   */
  public String             encryptaccountName;

  /**
   * 账号View
   */
  public String             relatedCardNoView;

  /**
   * 账号名称View
   */
  public String             accountNameView;

  /**
   * 账号
   */
  public String             relatedCardNo;

  /**
   * 账号名称
   */
  public String             accountName;

  /**
   * 银行行号
   */
  public String             bankCode;

  /**
   * 银行名称
   */
  public String             bankName;
}
