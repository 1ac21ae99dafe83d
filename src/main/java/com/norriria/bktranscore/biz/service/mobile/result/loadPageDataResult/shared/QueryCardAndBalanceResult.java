/*
 * Wraps a list of MobileCardAndBalance entries in cardAndBalances, which is null until assigned,
 * not an empty list.
 */
package com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.shared;

import com.norriria.bktranscore.biz.service.mobile.model.MobileCardAndBalance;
import com.norriria.mrpc.util.ToString;

import java.io.Serializable;
import java.util.List;

public class QueryCardAndBalanceResult extends ToString implements Serializable {

    public List<MobileCardAndBalance> cardAndBalances;

}
