/*
 * Exposes hotBankList, a list of BankVO entries that reads null until a caller assigns it.
 */
package com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.transfer;

import com.norriria.bktranscore.common.service.model.BankVO;
import com.norriria.mrpc.util.ToString;

import java.io.Serializable;
import java.util.List;

public class QueryHotBankResult extends ToString implements Serializable {

    public List<BankVO> hotBankList;


}
