/*
 * Summary view of a seller's shops. The default shop's Alipay id, account and name sit in flat
 * fields, while each shop's detail is carried in shopInfos as TbShopInfo entries. Status strings,
 * traffic and amounts mirror TbShopInfo fields, and the payout and withdrawable amounts here are
 * documented in cents.
 */
package com.norriria.bkmportal.model.alipay;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;
import java.util.List;

public class TbShopInfoView extends ToString implements Serializable {

  /**
   * seller默认店铺的支付宝id
   */
  public String defaultAlipayId;

  /**
   * seller默认店铺的支付宝账号
   */
  public String defaultAlipayAcc;

  /**
   * seller默认店铺的支付宝账号的店铺名
   */
  public String defaultShopName;

  /***
   * 支付宝账号对应的tb店铺类型,正常tb/禁用tb/非tb/未拉取 /多个
   */
  public String tbStatus;

  /**
   * 支付宝小二监管的处罚说明 00 正常或处罚过已解除
   */
  public String certifyStatus;

  /**
   * 店铺的uv信息
   */
  public long uv;

  /**
   * 店铺的paidGmv信息--最近1天
   */
  public long payOrdAmt;

  /**
   * 内存标记,是否具有可以开户resource
   */
  public boolean status;

  /**
   * 累计出账金额  单位分
   */
  public long apTotPayoutAmt;

  /**
   * 可提现余额  单位分
   */
  public long apTotIncomeAmt;

  /**
   * 当前日期,快速通道中用于标示出账按钮是否可以点
   */
  public String currentDate;

  /**
   * 蚂蚁积分标记
   */
  public boolean memberLevel;

  /**
   * Per-shop details; stays null until assigned, since no list is created here.
   */
  public List<TbShopInfo> shopInfos;

}
