/*
 * Same shape as QueryCardAndBalanceResult but typed to MobileCardAndBalanceV1 entries;
 * cardAndBalances is null, not empty, until assigned.
 */
package com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.shared;

import com.norriria.bktranscore.biz.service.mobile.model.MobileCardAndBalanceV1;
import com.norriria.mrpc.util.ToString;

import java.io.Serializable;
import java.util.List;

public class QueryCardAndBalanceResultV1 extends ToString implements Serializable {

    public List<MobileCardAndBalanceV1> cardAndBalances;

}
