/*
 * Holds the same tsId and tokenId as MobileDoConfirmResult, plus two verification identifiers:
 * safeVerifyId and verifyId.
 */
package com.norriria.bktranscore.biz.service.mobile.result.trans;

import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

public class MobileDoConfirmResultV2 extends CommonResult implements Serializable{

  public String tsId;
  
  public String tokenId;
  
  public String safeVerifyId;
  
  public String verifyId;

}
