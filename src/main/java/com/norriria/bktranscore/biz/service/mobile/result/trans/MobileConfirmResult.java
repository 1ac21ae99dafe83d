/*
 * Extends CommonResult with a transaction id string and the MobileTransferGoConfirmVo used by the
 * transfer confirm step.
 */
package com.norriria.bktranscore.biz.service.mobile.result.trans;

import com.norriria.bktranscore.biz.service.mobile.request.MobileTransferGoConfirmVo;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

public class MobileConfirmResult extends CommonResult implements Serializable {

  public String                  tsId;

  public MobileTransferGoConfirmVo transferGoConfirmVo;

}
