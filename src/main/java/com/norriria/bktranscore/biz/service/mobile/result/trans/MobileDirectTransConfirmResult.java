/*
 * Extends CommonResult with a transaction id and a MobileDirectTransGoConfirmVO, held in the field
 * transGoConfirmReq, for direct transfers.
 */
package com.norriria.bktranscore.biz.service.mobile.result.trans;

import com.norriria.bktranscore.biz.service.mobile.request.trans.MobileDirectTransGoConfirmVO;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

public class MobileDirectTransConfirmResult extends CommonResult implements Serializable {

    public String tsId;

    public MobileDirectTransGoConfirmVO transGoConfirmReq;

}
