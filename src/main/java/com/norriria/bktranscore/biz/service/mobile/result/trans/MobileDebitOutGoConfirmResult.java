/*
 * Extends CommonResult with a transaction id string and the MobileDebitOutGoConfirmVO that carries
 * the debit-out confirm data.
 */
package com.norriria.bktranscore.biz.service.mobile.result.trans;

import com.norriria.bktranscore.biz.service.mobile.request.trans.MobileDebitOutGoConfirmVO;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

public class MobileDebitOutGoConfirmResult extends CommonResult implements Serializable {

  public String                  tsId;

  public MobileDebitOutGoConfirmVO goConfirmVO;

}
