/*
 * Extends the agreement info record with UI state: two balance amounts, a balance request status
 * (unrequested 1, requested 2, requesting 3) and an item type (common 4, empty 5). from copies the
 * agreement fields of a plain record into this object and resets both state fields to 1 and 4, so
 * reusing an instance drops any earlier request status.
 */
package com.norriria.android.phone.trans.model;

import com.norriria.bktranscore.biz.service.mobile.model.MoneyVO;
import com.norriria.bktranscore.biz.service.mobile.result.shared.AlipayAgreemtInfoV1;

public class AlipayAgreementInfo
  extends AlipayAgreemtInfoV1
{
  public static final int BALANCE_REQUEST_STATUS_REQUESTED = 2;
  public static final int BALANCE_REQUEST_STATUS_REQUESTING = 3;
  public static final int BALANCE_REQUEST_STATUS_UNREQUESTED = 1;
  public static final int ITEM_TYPE_COMMON = 4;
  public static final int ITEM_TYPE_EMPTY = 5;
  public MoneyVO alipayAmount;
  public int mBalanceRequestStatus = 1;
  public int mItemType = 4;
  public MoneyVO yuebaoAmount;
  
  public void from(AlipayAgreemtInfoV1 info)
  {
    this.alipayAgreemtNo = info.alipayAgreemtNo;
    this.alipayRealName = info.alipayRealName;
    this.alipayUid = info.alipayUid;
    this.alipayUserName = info.alipayUserName;
    this.cardNo = info.cardNo;
    this.encryptAlipayRealName = info.encryptAlipayRealName;
    this.encryptAlipayUserName = info.encryptAlipayUserName;
    this.encryptCardNo = info.encryptCardNo;
    this.mBalanceRequestStatus = 1;
    this.mItemType = 4;
  }
}
