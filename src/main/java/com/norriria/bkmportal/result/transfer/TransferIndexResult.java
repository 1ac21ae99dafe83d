package com.norriria.bkmportal.result.transfer;

import com.norriria.bkmportal.model.deposit.MYBankCard;
import com.norriria.bkmportal.model.deposit.MemberAccountInfo;
import com.norriria.bkmportal.model.user.CertifyView;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;
import java.util.List;

/**
 * 转账首页查询返回对象
 *
 */
public class TransferIndexResult extends CommonResult implements Serializable {

  /**
   * 证件信息
   */
  public CertifyView certifyView;

  /**
   * 存款账户信息列表
   */
  public List<MemberAccountInfo> memberAccountInfos;

  /**
   * 行内银行卡信息列表
   */
  public List<MYBankCard> bankCards;
}
