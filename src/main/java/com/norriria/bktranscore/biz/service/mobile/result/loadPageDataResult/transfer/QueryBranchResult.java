/*
 * Exposes branchList, a list of BankVO entries that is null, not empty, until assigned.
 */
package com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.transfer;

import com.norriria.bktranscore.common.service.model.BankVO;
import com.norriria.mrpc.util.ToString;

import java.io.Serializable;
import java.util.List;

public class QueryBranchResult extends ToString implements Serializable {

    public List<BankVO> branchList;

}
