/*
 * Flat trade record for a shop that holds order, payment, shipping, refund, receivable and fee
 * figures as long values. It also keeps turnover and profit rates as doubles, plus creation and
 * modification timestamps. Nothing derives or checks one field from another, so related count and
 * amount pairs are only as consistent as whatever fills them.
 */
package com.norriria.bkmportal.model.asset;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;
import java.util.Date;

public class TradeTbBnkPrdctView extends ToString implements Serializable {

  /**
   * ID
   */
  public long id;

  public String dt;

  /**
   * siteId is a String here, while AssetTbBnkPrdctView stores it as a long, so joining the two
   * records needs a conversion.
   */
  public String siteId;

  public long siteMemId;

  public int shopStatus;

  public long payOrdAmt;

  public long operatingProfit;

  public long operatingIncomeAmt;

  public long paidAmt;

  public long confirmedAmt;

  public long refundRealAmtAfterSale;

  public long refundRealAmtInSale;

  public long shippedAmt;

  public long currAccountsReceivableAmt;

  public long shippedCnt;

  public long confirmedCnt;

  public long currWaitToConfirmCnt;

  public long currWaitToConfirmAmt;

  public long paidCnt;

  /**
   * Rates are doubles so they can hold fractions, unlike the long amounts around them.
   */
  public double accountsReceivableTurnoverRate;

  public double accountsReceivableTurnoverRateExp;

  public String tntInstId;

  public double operatingProfitRate;

  public long main2CateId;

  public long isBshopTag;

  public long uv;

  public long serviceFee;

  public long serviceMarketFee;

  public long optIncomeHbAmt;

  public long optIncomeFqAmt;

  public long optIncomeCrdAmt;

  public long optIncomeOthrAmt;

  public Date gmtCreate;

  public Date gmtModified;
}
