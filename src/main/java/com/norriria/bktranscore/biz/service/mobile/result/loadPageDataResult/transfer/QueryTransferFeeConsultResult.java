/*
 * Pairs two Strings, chargeItemName and settleTypeEnum, with a MoneyVO chargeAmount;
 * settleTypeEnum is a plain String, so nothing here restricts its values.
 */
package com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.transfer;

import com.norriria.bktranscore.biz.service.mobile.model.MoneyVO;
import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

public class QueryTransferFeeConsultResult extends ToString implements Serializable {

    public String  chargeItemName;
    public String  settleTypeEnum;
    public MoneyVO chargeAmount;

}
