/*
 * Holds the same virtual card fields as MobileMemberAccount but keeps linked accounts as a list of
 * DirectAccountInfo rather than one, and extends no base class.
 */
package com.norriria.bktranscore.biz.service.mobile.result.shared;

import java.io.Serializable;
import java.util.List;

public class MobileMemberAccountV1 implements Serializable {

  /**
   * 虚拟卡号，可能密文，视模式而定
   */
  public String             virtualCardNo;

  /**
   * ipp加密后密文
   */
  public String             encryptVirtualCardNo;

  /**
   * 虚拟卡号脱敏卡号
   */
  public String             virtualCardNoView;

  /**
   * 账户类型：DEBT(借记),CREDIT(贷记)
   */
  public String             accountType;

  /**
   * 关联账户信息
   */
  public List<DirectAccountInfo>  directAccountInfos;

}
