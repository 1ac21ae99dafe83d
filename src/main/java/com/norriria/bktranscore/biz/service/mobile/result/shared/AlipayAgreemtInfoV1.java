/*
 * Holds one agreement's details: the partner user ID and agreement number, plus the real name,
 * user name and card number. Each of those last three is kept as a plain value, an encrypted value
 * and a view value. The class extends no base class and implements only Serializable.
 */
package com.norriria.bktranscore.biz.service.mobile.result.shared;

import java.io.Serializable;

public class AlipayAgreemtInfoV1 implements Serializable {

  /**
   * 合作伙伴用户ID
   */
  public String             alipayUid;

  /**
   * 合作伙伴姓名
   */
  public String             alipayRealName;

  /**
   * 合作伙伴用户名
   */
  public String             alipayUserName;

  /**
   * 合作伙伴姓名encrypted
   */
  public String             encryptAlipayRealName;

  /**
   * 合作伙伴用户姓名encrypted
   */
  public String             encryptAlipayUserName;

  /**
   * 协议号
   */
  public String             alipayAgreemtNo;

  /**
   * 合作伙伴用户姓名View
   */
  public String             alipayUserNameView;

  /**
   * 合作伙伴姓名View
   */
  public String             alipayRealNameView;

  /**
   * 合作伙伴卡号encrypted
   */
  public String             encryptCardNo;

  /**
   * 合作伙伴卡号View
   */
  public String             cardNoView;

  /**
   * 合作伙伴卡号真实卡号
   */
  public String             cardNo;

}
