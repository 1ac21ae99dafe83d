/*
 * Flat asset record keyed by id, dt, and site and member ids. It carries income and payout amounts
 * per source as long values, plus creation and modification Date timestamps. Nothing here checks
 * that totals match their parts.
 */
package com.norriria.bkmportal.model.asset;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;
import java.util.Date;

public class AssetTbBnkPrdctView extends ToString implements Serializable {

  /**
   * ID
   */
  public long id;

  public String dt;

  public long siteId;

  public long siteMemId;

  public int shopStatus;

  public long yebRvnIncomeAmt;

  public long ylbRvnIncomeAmt;

  public long loanIncomeAmt;

  public long apDpstIncomeAmt;

  public long apTsfrIncomeAmt;

  public long apTotIncomeAmt;

  public long apTsfrPayoutAmt;

  public long apTotPayoutAmt;

  public long loanPayoutAmt;

  public Date gmtCreate;

  public Date gmtModified;

  public String tntInstId;

  public long alipayAccountId;

  public String tshopName;
}
