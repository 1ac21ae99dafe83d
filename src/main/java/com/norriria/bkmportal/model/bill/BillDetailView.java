/*
 * Visibility-controlled view of one bill transaction. It holds the name, plain and sensitive card
 * numbers, an amount as common Money defaulting to 0.00 CNY, separate date and time strings, and
 * status and delete codes. subDetails nests SubDetailView lines, each with its own name and Money.
 * showSign is a boxed Boolean, so it may be null, and unboxing it directly then throws.
 */
package com.norriria.bkmportal.model.bill;

import com.norriria.bkmportal.model.VisibleView;
import com.norriria.bkmportal.model.common.Money;

import java.io.Serializable;
import java.util.List;

public class BillDetailView extends VisibleView implements Serializable {

  /**
   * 交易名称
   */
  public String transactionName;

  /**
   * 交易账号
   */
  public String cardNo;

  /**
   * 交易金额
   */
  public Money amount;

  /**
   * 交易时间（日期）
   */
  public String transactionCreatedDate;

  /**
   * 交易时间（时间）
   */
  public String transactionCreatedTime;

  /**
   * 展示标记
   */
  public Boolean showSign;

  /**
   * 操作
   */
  public String operation;

  /**
   * 交易状态（0代表失败；1代表成功，2代表关闭）
   */
  public String transactionStatus;

  /**
   * 删除状态的标记（D代表删除状态；如果不是D则无本地化删除 标记）
   */
  public String deleteFlag;

  /**
   * 敏感卡号
   */
  public String sensitiveCardNo;

  /**
   * 账单编号
   */
  public String stmtNumber;

  /**
   * 交易的外部参考号
   */
  public String transactionNo;

  /**
   * 产品代码
   */
  public String productCode;

  /**
   * 预处理协议号
   */
  public String cprsvAgrmNo;

  /**
   * 账单二级详情
   */
  public List<SubDetailView> subDetails;

}
