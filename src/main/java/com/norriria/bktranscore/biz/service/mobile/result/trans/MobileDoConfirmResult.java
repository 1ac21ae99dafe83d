/*
 * Extends CommonResult with two strings: a transaction id and a token id.
 */
package com.norriria.bktranscore.biz.service.mobile.result.trans;

import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

public class MobileDoConfirmResult extends CommonResult implements Serializable{
  
  public String tsId;
  
  public String tokenId;

}
