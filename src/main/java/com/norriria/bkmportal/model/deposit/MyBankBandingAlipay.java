package com.norriria.bkmportal.model.deposit;

import com.norriria.bkmportal.model.transfer.AlipayAgreementInfo;
import com.norriria.mrpc.util.ToString;

import java.io.Serializable;
import java.util.List;

/**
 * 获取银行结算户卡信息以及绑定的alipay信息
 */
public class MyBankBandingAlipay extends ToString implements Serializable {

  /**
   * 银行结算户卡信息
   */
  public BankCardInfo bankCardInfo;

  /**
   * 银行下绑定的支付宝账号
   */
  public List<AlipayAgreementInfo> alipayAgreementInfos;

}
